/*
 * Runs the splash screen. A missing firstOpenApp preference marks a first launch and goes through
 * the privacy dialog. Its agree action records the preference, sets up JPush, Bugly crash
 * reporting and the upgrade manager, then asks the view model to check login state. Later launches
 * check login state directly. When the view model reports ready, the skip text appears and a 4000
 * ms countdown ends in navigateNext. splashViewModel is assigned in initData, and every other path
 * reads it, so initData must run before them.
 */
package com.galnotia.user.splash

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.tencent.upgrade.core.UpgradeManager
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.ups.JPushUPSManager
import cn.jpush.android.ups.TokenResult
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.databinding.ActivitySplashBinding
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.widget.PrivacyNoticeDialog
import com.gyf.immersionbar.ImmersionBar
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.upgrade.bean.UpgradeConfig

class SplashActivity : BaseActivity<ActivitySplashBinding, SplashViewModel>() {

    /**
     * This is the base class's viewModel, cast in initData. onCreate, the agree action and the
     * timer all use it.
     */
    lateinit var splashViewModel: SplashViewModel

    /**
     * The field is kept so onDestroy can cancel the timer. It stays null until the ready state
     * first turns true.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Ticks every 1000 ms. Whole seconds truncate, so 3999 ms shows 3秒. A tick below 1000 ms gives
     * 0 and navigates instead of showing 0秒, and cancels the timer so onFinish does not navigate
     * again.
     */
    private class SplashCountDownTimer(millisInFuture: Long, private val activity: SplashActivity) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // For example, a tick at 3500 ms gives 3500/1000 = 3, and 3 % 60 = 3, shown as 3秒. The
            // % 60 only matters past 60000 ms, which a 4000 ms start never reaches.
            val second = millisUntilFinished / 1000 % 60
            if (second == 0L) {
                cancel()
                activity.splashViewModel.navigateNext()
            } else {
                activity.binding?.skipText?.text = "${second}秒"
            }
        }

        override fun onFinish() {
            // This runs only if no tick saw 0, because that tick cancels the timer.
            activity.splashViewModel.navigateNext()
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_splash

    override fun initVariableId(): Int = BR.splashViewModel

    override fun initParam(savedInstanceState: Bundle?) {
        // No parameters to initialize
    }

    override fun initData() {
        // Observe LiveData from ViewModel
        splashViewModel = viewModel as SplashViewModel
        // Only a true value shows the skip text and starts the countdown. A false value changes
        // nothing.
        splashViewModel.getReadyState().observe(this) { isReady ->
            if (isReady) {
                binding?.skipText?.visibility = View.VISIBLE
                startCountdown()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Immersion bar setup
        ImmersionBar.with(this, false).init()

        // A null or empty value means a first launch. The agree action stores a non-empty value,
        // so later launches skip the privacy step.
        val firstOpenApp = PreferenceStore.obtain(this).getStringOrDefault("firstOpenApp", "")
        if (firstOpenApp.isNullOrEmpty()) {
            showPrivacyDialog()
        } else {
            splashViewModel.checkLoginState()
        }

    }


    private fun showPrivacyDialog() {
        // The agree action does first-launch setup in order: consent, JPush, Bugly, then the login
        // check. Disagree finishes the activity with none of it.
        val dialog = PrivacyNoticeDialog(this)
        dialog.setAgreeListener {
            PreferenceStore.obtain(this).putString("firstOpenApp", "notFirstOpenApp")
            setupJPush()
            setupBugly()
            splashViewModel.checkLoginState()
        }
        dialog.setDisagreeListener {
            finish()
        }
    }

    private fun setupJPush() {
        // Collection authorization is set to true before JPush is initialized below.
        JCollectionAuth.setAuth(this, true)
        JPushInterface.setDebugMode(true)
        JPushUPSManager.registerToken(this, "YOUR_JPUSH_APP_KEY", null, "") { tokenResult ->
            onTokenRegistered(tokenResult)
        }
        JPushInterface.init(this)
        // The launcher badge count is reset to 0 after init.
        JPushInterface.setBadgeNumber(this, 0)
    }

    private fun onTokenRegistered(tokenResult: TokenResult) {
    }

    private fun setupBugly() {
        // 初始化bugly
        PreferenceStore.obtain(this).putString("agreeBugly", "agreeBugly")
        val strategy = CrashReport.UserStrategy(this)

        val userInfo = PreferenceStore.obtain(this).getObject("userInfo", UserInfoBean::class.java)
        // The device ID comes from the stored user's id only when a userInfo object exists.
        if (userInfo != null) {
            strategy.setDeviceID(userInfo.id.toString()) // 设置自定义设备标识
        }
        strategy.setDeviceModel(android.os.Build.MODEL) // 设置自定义设备型号
        strategy.setAppVersion(packageManager.getPackageInfo(packageName, 0).versionName) // 设置自定义版本号
        strategy.setAppPackageName(packageName) // 设置自定义包名
        strategy.setAppReportDelay(5000) // 设置上报延迟时间
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true, strategy)
        CrashReport.initCrashReport(this)

        // 设置自定义参数
        val customParams: HashMap<String, String> = HashMap()
        // The version code goes to the upgrade service as a string, alongside the SDK level.
        customParams["currentVersionCode"] = packageManager.getPackageInfo(packageName, 0).versionCode.toString()
        // 配置您申请的APPID
        // 配置您申请的APPKEY
        val config = UpgradeConfig.Builder()
            .appId("YOUR_UPGRADE_APP_ID")
            .appKey("YOUR_UPGRADE_APP_KEY")
            .systemVersion(Build.VERSION.SDK_INT.toString()) // 系统版本号
            .customParams(customParams)
            .build()
        UpgradeManager.getInstance().init(this, config)
    }

    // 启动倒计时
    private fun startCountdown() {
        // A 4000 ms start shows about three whole seconds before navigateNext, since ticks
        // truncate.
        countDownTimer = SplashCountDownTimer(4000L, this).start()
    }

    override fun onDestroy() {
        // A splash left before the countdown ends navigates nowhere.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
