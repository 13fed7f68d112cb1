/*
 * Drives a screen that sets a six-digit payment password after SMS verification. Three text
 * watchers copy input into payPwd, phone and smsCode and recolour tipText. nextButton asks the
 * view model to send an SMS, and smsSentLiveData then locks that button behind a 60-second
 * countdown. Tapping tipText validates the fields and passes the password and code to the view
 * model. setPayPwViewModel is assigned in initData and read by both click handlers, so it must be
 * set before either is tapped.
 */
package com.galnotia.user.me.wallet

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivitySetPayPwBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar

class SetPayPwActivity: BaseActivity<ActivitySetPayPwBinding, SetPayPwViewModel>() {
    private lateinit var setPayPwViewModel: SetPayPwViewModel

    private var countDownTimer: CountDownTimer? = null
    /**
     * Cleared when a send succeeds and set again only by the timer's onFinish, so nextButton
     * ignores taps during the countdown.
     */
    private var canSendSms = true

    private var payPwd = ""
    private var phone = ""
    private var smsCode = ""

    /**
     * 根据输入内容更新提交按钮的样式
     */
    private fun updateSubmitButton() {
        // Exact lengths are needed: a 6-character password, an 11-digit phone and a 5-digit code
        // leave it grey, and a sixth code digit turns it yellow.
        val canSubmit = payPwd.length == 6 &&
                        phone.length == 11 &&
                        smsCode.length == 6

        if (canSubmit) {
            binding?.tipText?.setBackgroundResource(R.drawable.shape_yellow)
        } else {
            binding?.tipText?.setBackgroundResource(R.drawable.shape_grey)
        }
    }

    private fun startCountdown() {
        countDownTimer = SmsCountdownTimer(this).apply { start() }
    }

    private fun submit() {
        when {
            // Checks run in this order and only the first failing one is toasted; phone is checked
            // here but not sent with the request.
            payPwd.length < 6 -> ToastHelper.show(this, "请输入6位支付密码")
            phone.length < 11 -> ToastHelper.show(this, "请输入正确的手机号")
            smsCode.length < 6 -> ToastHelper.show(this, "请输入短信验证码")
            else -> setPayPwViewModel.submit(payPwd, smsCode)
        }
    }

    private fun initListener() {
        // Each watcher overwrites its field with the whole text; oldPasswordInput feeds payPwd,
        // newPasswordInput feeds phone, confirmPasswordInput feeds smsCode.
        binding?.oldPasswordInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                payPwd = s.toString()
                updateSubmitButton()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding?.newPasswordInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                phone = s.toString()
                updateSubmitButton()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding?.confirmPasswordInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                smsCode = s.toString()
                updateSubmitButton()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }


    class SmsCountdownTimer(private val activity: SetPayPwActivity) : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // With 45000 ms left, 45000 / 1000 = 45, shown as "45秒"; single digits are
            // zero-padded, as in "09秒".
            val sec = (millisUntilFinished / 1000) % 60
            activity.binding?.nextButton?.text = String.format("%02d", sec) + "秒"
        }

        override fun onFinish() {
            activity.canSendSms = true
            activity.binding?.nextButton?.text = "获取验证码"
        }
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_set_pay_pw
    }

    override fun initVariableId(): Int {
        return BR.setPayPwViewModel
    }

    override fun initParam(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        setPayPwViewModel = viewModel as SetPayPwViewModel
        // LiveData hands its current value to a new observer, so the initial false is ignored;
        // nothing shown resets it after a true.
        setPayPwViewModel.smsSentLiveData.observe(this) { success ->
            if (success) {
                canSendSms = false
                startCountdown()
            }

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).fitsSystemWindows(true, R.color.white).init()
        binding?.titleCommon?.titleText?.text = "设置支付密码"
        binding?.titleCommon?.iconImage?.setDebounceClickListener {
            finish()
        }
        binding?.nextButton?.setDebounceClickListener {
            // Taps during the countdown do nothing, with no toast.
            if (canSendSms) {
                if (phone.length == 11) {
                    setPayPwViewModel.sendSms(phone)
                } else ToastHelper.show(this, "请输入正确的手机号")
            }
        }
        binding?.tipText?.setDebounceClickListener { submit() }

        initListener()
    }

}
