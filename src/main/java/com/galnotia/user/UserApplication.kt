/*
 * Keeps a static reference to the running application and configures process-wide libraries once
 * at startup. onCreate sets default pull-to-refresh header and footer creators. It then
 * initialises NIM messaging, JPush and, when allowed, Bugly crash reporting with upgrade checks,
 * followed by the Qiyu customer-service SDK. Two preference values gate SDK start-up: an empty
 * "firstOpenApp" keeps JPush collection disabled, and an empty "agreeBugly" skips Bugly and the
 * upgrade manager.
 */
package com.galnotia.user

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import com.tencent.upgrade.core.UpgradeManager
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.ups.JPushUPSManager
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.event.EventHandler
import com.galnotia.user.utils.GlideImageLoader
import com.galnotia.user.utils.PreferenceStore
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.event.EventProcessFactory
import com.qiyukf.unicorn.api.event.SDKEvents
import com.qiyukf.unicorn.api.event.UnicornEventBase
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.upgrade.bean.UpgradeConfig
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import java.util.HashMap

class UserApplication : Application() {
    companion object {
        private var instance: Application? = null
        /**
         * Throws if called before attachBaseContext has stored the instance, because null cannot
         * be cast to UserApplication.
         */
        fun getInstance(): UserApplication {
            return instance as UserApplication
        }
    }


    /**
     * Created in onCreate, so touching it earlier fails as an uninitialised lateinit property.
     */
    lateinit var activityList: ArrayList<RxAppCompatActivity>

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Assigned here, ahead of onCreate, so code running between the two steps can already use
        // getInstance.
        instance = this

    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        activityList = ArrayList<RxAppCompatActivity>()

        // These creators apply to every SmartRefreshLayout that does not set its own header or
        // footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context)
        }

        initNim()
        initJPush()
        initBuglyIfAgreed()
        initPlaceholder()
        initQiyu()
    }

    private fun initPlaceholder() {
    }

    /**
     * Gives Unicorn a processor for event type 5 only; returning null for every other type means
     * no custom handling.
     */
    class SessionEventFactory(private val eventHandler: EventHandler) : EventProcessFactory {
        override fun eventOf(eventType: Int): UnicornEventBase<*>? {
            when(eventType){
                5 -> {
                    return eventHandler
                }
                else -> {
                    return null
                }
            }
        }
    }

    private fun initQiyu() {
        var options = YSFOptions()
        var sdkEvents = SDKEvents()
        sdkEvents.eventProcessFactory = SessionEventFactory(EventHandler())
        options.sdkEvents = sdkEvents
        // This is Qiyu's own notification config class, not the NIM StatusBarNotificationConfig
        // imported above.
        options.statusBarNotificationConfig = com.qiyukf.nimlib.sdk.StatusBarNotificationConfig()
        Unicorn.config(
            this,
            "YOUR_QIYU_APP_KEY",
            options, GlideImageLoader(this)
        )
    }
    private fun initBuglyIfAgreed() {
        val agreeBugly = PreferenceStore.obtain(this).getStringOrDefault("agreeBugly", "")
        // The default is an empty string, so any stored non-empty value counts as agreement.
        if(!agreeBugly.isNullOrEmpty()) {
            initBugly()
            initUpgrade()
        }
    }

    private fun initBugly() {
        val strategy = CrashReport.UserStrategy(this)
        val storeUser = PreferenceStore.obtain(this)
        val user = storeUser.getObject("userInfo", UserInfoBean::class.java)
        // The device id is the saved user's id only when a userInfo object is stored; otherwise
        // Bugly keeps its own.
        user?.apply {
            strategy.setDeviceID(this.id.toString())
        }
        strategy.setDeviceModel(Build.MODEL)
        val manager = packageManager
        val version = manager.getPackageInfo(packageName, 0).versionName
        strategy.setAppVersion(version)
        strategy.setAppPackageName(packageName)
        // Reports are delayed 5000 ms, five seconds after start-up.
        strategy.setAppReportDelay(5000L)
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true, strategy)
    }

    private fun initJPush() {
        val preferenceStore = PreferenceStore.obtain(this)
        val first = preferenceStore.getStringOrDefault("firstOpenApp", "")
        // Until "firstOpenApp" holds a non-empty value, JPush data collection is switched off and
        // push is never registered or initialised.
        if (first.isNullOrEmpty()) {
            JCollectionAuth.setAuth(this, false)
        } else {
            JPushInterface.setDebugMode(true)

            JPushUPSManager.registerToken(this, "YOUR_JPUSH_APP_KEY", null, "") { tokenResult ->
                Log.d("极光注册token", tokenResult.toString())
            }
            JPushInterface.init(this)
            JPushInterface.setBadgeNumber(this, 0)
        }
    }

    private fun initNim() {
        val options = SDKOptions()


        options.appKey = "YOUR_NIM_APP_KEY"
        val statusBarNotificationConfig = StatusBarNotificationConfig()
        statusBarNotificationConfig.ring = true
        statusBarNotificationConfig.vibrate = true
        // The notification LED uses the red_light colour and blinks on and off for 2000 ms each.
        statusBarNotificationConfig.ledARGB = resources.getColor(R.color.red_light)
        statusBarNotificationConfig.ledOnMs = 2000
        statusBarNotificationConfig.ledOffMs = 2000
        options.statusBarNotificationConfig = statusBarNotificationConfig
        NIMClient.config(this, null, options)
    }


    private fun initUpgrade() {
        var currentVersionCode = packageManager.getPackageInfo(
            packageName,
            0
        ).versionCode
        val customParams = HashMap<String, String?>()
        // The version code travels as text, so versionCode 42 becomes "42". systemVersion is
        // likewise SDK_INT as text, such as "33".
        customParams["currentVersionCode"] = currentVersionCode.toString() + ""

        val upgradeConfig = UpgradeConfig.Builder()
            .appId("YOUR_UPGRADE_APP_ID")
            .appKey("YOUR_UPGRADE_APP_KEY")
            .systemVersion(Build.VERSION.SDK_INT.toString() + "")
            .customParams(customParams)
            .build()

        // Reached only through initBuglyIfAgreed, right after Bugly has been initialised.
        UpgradeManager.getInstance().init(this, upgradeConfig)
    }
}
