/*
 * Runs the login screen's two paths and the resend countdown. On the SMS path, a code is sent for
 * an 11-digit number, and the login button checks number length, code length and the agreement box
 * in that order before calling phoneSmsLogin. The one-click path asks NumberAuth for a token and
 * shows the error text when there is none. canSendSms, shared with SmsCountdownTimer, blocks new
 * code requests from when the code field appears until the 60-second countdown ends.
 */
package com.galnotia.user.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityLoginBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import numberauth.NumberAuth

/**
 * 登录页：本机号码一键登录，或手机号+短信验证码登录；登录成功后由 LoginViewModel 跳转首页
 */
class LoginActivity : BaseActivity<ActivityLoginBinding, LoginViewModel>() {
    private lateinit var loginViewModel: LoginViewModel

    private var countDownTimer: CountDownTimer? = null
    private var canSendSms = true

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_login

    override fun initVariableId(): Int = BR.loginViewModel

    override fun initParam(savedInstanceState: Bundle?) {
    }

    /**
     * loginViewModel is first read inside click listeners, so it only has to be set before the
     * first tap.
     */
    override fun initData() {
        loginViewModel = viewModel as LoginViewModel
        loginViewModel.oneClickVisible.observe(this) {
            binding?.oneClickLayout?.visibility = if (it) View.VISIBLE else View.GONE
        }
        loginViewModel.errorVisible.observe(this) {
            binding?.errorText?.visibility = if (it) View.VISIBLE else View.GONE
        }
        // The code field shows once a code was sent; the countdown starts with it.
        loginViewModel.smsLoginVisible.observe(this) {
            binding?.smsCodeInput?.visibility = if (it) View.VISIBLE else View.GONE
            // A true value starts the countdown only while canSendSms is true; repeated true
            // values during a countdown change only visibility.
            if (it && canSendSms) {
                canSendSms = false
                countDownTimer = SmsCountdownTimer(this).apply { start() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).fitsSystemWindows(true, R.color.white).init()

        binding?.getCodeText?.setDebounceClickListener {
            val phone = binding?.phoneInput?.text.toString()
            if (canSendSms) {
                // Exactly 11 characters are needed to send a code, while the login button only
                // rejects fewer than 11.
                if (phone.length == 11) {
                    loginViewModel.getSms(phone)
                } else ToastHelper.show(this, "请输入正确的手机号")
            }
        }
        binding?.loginButton?.setDebounceClickListener {
            val phone = binding?.phoneInput?.text.toString()
            val code = binding?.smsCodeInput?.text.toString()
            when {
                phone.length < 11 -> ToastHelper.show(this, "请输入正确的手机号")
                code.length < 6 -> ToastHelper.show(this, "请输入短信验证码")
                // agreed() shows its own toast when the box is unticked, so this branch does
                // nothing more.
                !agreed() -> {}
                else -> {
                    LoadingDialog.show(this, "登录中", false)
                    loginViewModel.phoneSmsLogin(phone, code)
                }
            }
        }
        binding?.oneClickLoginButton?.setDebounceClickListener {
            if (agreed()) {
                val loginToken = NumberAuth.getLoginToken()
                // A null token means no local number was detected; errorVisible reveals the error
                // text through the observer in initData.
                if (loginToken == null) {
                    loginViewModel.errorVisible.value = true
                    ToastHelper.show(this, "未检测到本机号码，请使用验证码登录")
                } else {
                    LoadingDialog.show(this, "登录中", false)
                    loginViewModel.oneClickLogin(loginToken.phoneNumber, loginToken.token)
                }
            }
        }
    }

    private fun agreed(): Boolean {
        val checked = binding?.agreementCheck?.isChecked == true
        if (!checked) ToastHelper.show(this, "请先阅读并同意用户服务协议和隐私协议")
        return checked
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Counts 60 s in 1 s ticks with whole seconds shown, e.g. 42500 ms left shows "42秒"; on finish
     * the label returns and canSendSms allows sending again.
     */
    class SmsCountdownTimer(private val activity: LoginActivity) : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            activity.binding?.getCodeText?.text = "${millisUntilFinished / 1000}秒"
        }

        override fun onFinish() {
            activity.canSendSms = true
            activity.binding?.getCodeText?.text = "获取验证码"
        }
    }
}
