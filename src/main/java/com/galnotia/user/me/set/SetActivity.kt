/*
 * Builds the settings screen: four fixed agreement and about pages, a fifth account-cancel entry
 * for a signed-in user, a version label and a logout action. Logout starts at the name text's
 * click, goes through a confirmation dialog to SetViewModel.logOut, and ends in the logOutLiveData
 * observer in initData. That observer clears stored credentials, opens login, posts on LiveDataBus
 * and closes. The stored token decides whether the container and the fifth entry appear.
 */
package com.galnotia.user.me.set

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.SetAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivitySetBinding
import com.galnotia.user.login.LoginActivity
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.web.WebActivity
import com.galnotia.user.widget.CommonDialog
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions

class SetActivity : BaseActivity<ActivitySetBinding, SetViewModel>() {
    /**
     * Typed handle to the base class's viewModel, assigned in initData and used by the logout
     * dialog's confirm button.
     */
    lateinit var setViewModel: SetViewModel

    /**
     * Both dialogs are rebuilt on every show, and their button lambdas read these fields, which
     * are assigned before show is called.
     */
    lateinit var cancelAccountDialog: CommonDialog
    lateinit var logOutDialog: CommonDialog

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_set

    override fun initData() {
        setViewModel = viewModel as SetViewModel

        setViewModel.run {
            logOutLiveData.observe(this@SetActivity) {
                // The live data starts as false, so only a successful logout reaches this branch.
                if (it) {
                    val userSP = PreferenceStore.obtain(this@SetActivity)
                    // With userInfo and token removed, the next onCreate of this screen sees an
                    // empty token and treats the user as signed out.
                    userSP.remove("userInfo")
                    userSP.remove("token")

                    startActivity(Intent(this@SetActivity, LoginActivity::class.java))
                    // Other observers of the logOut key on LiveDataBus learn of the logout through
                    // this value.
                    LiveDataBus.with<Boolean>("logOut").value = true
                    finish()
                }
            }
        }
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the empty default, a missing token reads as signed out and the container is hidden.
        val token = PreferenceStore.obtain(this).getStringOrDefault("token", "")
        if (token.isNullOrEmpty()) {
            binding?.container?.visibility = View.GONE
        } else {
            binding?.container?.visibility = View.VISIBLE
        }

        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.white)
            init()
        }

        binding?.titleCommon?.titleText?.text = "设置"

        binding?.titleCommon?.iconImage?.setDebounceClickListener {
            finish()
        }

        binding?.nameText?.setDebounceClickListener {
            showLogOutDialog()
        }

        // Reads this app's own package info to show its versionName in the label.
        val info = packageManager.getPackageInfo(packageName, 0)
        val versionName = info.versionName
        binding?.stateText?.text = "版本号：$versionName"

        val divider = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider)
        // The !! throws if the divider drawable cannot be loaded.
        divider.setDrawable(dividerDrawable!!)
        binding?.recyclerView?.addItemDecoration(divider)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)

        val adapter = SetAdapter(this)
        binding?.recyclerView?.adapter = adapter
        adapter.setItemClickListener {
            // Values 0 to 3 follow the order of the four fixed titles in data below. Value 4
            // exists only as the fifth entry added for a signed-in user, and it opens the
            // customer-service dialog rather than cancelling the account directly.
            when (it) {
                0 -> {
                    val url = "https://www.company.example/agreement-file/privacy_policy.htm"
                    val title = "隐私协议"

                    openWebPage(url, title)
                }
                1 -> {
                    val url = "https://www.company.example/agreement-file/user.htm"
                    val title = "用户服务协议"

                    openWebPage(url, title)
                }
                2 -> {
                    val url = "https://www.company.example/agreement-file/service_provider.htm"
                    val title = "师傅端服务协议"

                    openWebPage(url, title)
                }
                3 -> {
                    val url = "https://www.company.example/agreement-file/us-about-us.htm"
                    val title = "关于我们"

                    openWebPage(url, title)
                }
                4 -> {
                    showServiceDialog()
                }
            }
        }

        val data = mutableListOf(
            "隐私协议",
            "用户服务协议",
            "师傅端服务协议",
            "关于我们"
        )
        // With a token, data has five entries, so index 4 becomes reachable. Without one, the list
        // stops at four.
        if (!token.isNullOrEmpty()) {
            data.add("注销账号")
            binding?.container?.visibility = View.VISIBLE
        }
        adapter.setData(data)
    }

    private fun showLogOutDialog() {
        logOutDialog = CommonDialog.Builder(this)
            .setTitle("提醒")
            .setMessage("确定要退出登录吗？")
            .setCancelButton("取消") {
                logOutDialog.dismiss()
            }
            .setConfirmButton("确定") {
                // The dialog closes at once, and the logout result arrives later through
                // logOutLiveData.
                logOutDialog.dismiss()

                setViewModel.logOut()
            }
            .create()
        logOutDialog.show()
    }

    private fun callService() {
        val rxPermissions = RxPermissions(this)
        // The subscriber gets true only when CALL_PHONE is granted. ACTION_CALL then dials without
        // the dialer, which needs that permission. Otherwise a toast asks the user to enable it in
        // settings.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe {
            if (it) {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:4000000000")
                startActivity(intent)
            } else {
                ToastHelper.show(this, "您没有授权拨打电话，请在设置中打开授权")
            }
        }
    }

    private fun showServiceDialog() {
        cancelAccountDialog = CommonDialog.Builder(this)
            .setTitle("请与客服联系")
            .setCancelButton("取消") {
                cancelAccountDialog.dismiss()
            }
            .setIconRes(R.drawable.phone)
            .setConfirmButton("拨号") {
                cancelAccountDialog.dismiss()

                callService()
            }
            .create()
        cancelAccountDialog.show()
    }

    /**
     * WebActivity receives the page address and heading under the url and title extras.
     */
    private fun openWebPage(url: String, title: String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    // data-binding variable id of the view model
    override fun initVariableId(): Int = BR.setViewModel
}
