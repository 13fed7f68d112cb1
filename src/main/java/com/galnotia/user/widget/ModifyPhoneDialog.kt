/*
 * Shows a dialog for changing the phone number as soon as it is constructed, with a phone field, a
 * code field, and send-code, cancel and modify buttons. A send-code tap checks the phone length
 * and passes the number to sendSmsListener. Counting down is left to the caller's startCountdown,
 * which locks that button and runs SendCodeTimer for a minute, writing the remaining seconds on
 * the button and restoring it at the end. A modify tap checks the phone and code lengths,
 * dismisses the dialog and passes both values to modifyListener. Both listeners are lateinit and
 * must be set before their buttons are tapped.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogModifyPhoneBinding

class ModifyPhoneDialog(private val activity: Activity) {
    private var binding: DialogModifyPhoneBinding? = null
    private var dialog: Dialog? = null
    private var timer: SendCodeTimer? = null
    private lateinit var sendSmsListener: (String) -> Unit
    private lateinit var modifyListener: (String, String) -> Unit


    init {
        val inflater = activity.layoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_modify_phone, null, false)
        dialog = Dialog(activity, R.style.dialog_style)
        dialog?.setContentView(binding!!.root)
        val window = dialog?.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        params?.width = activity.resources.getDimension(R.dimen.x522).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setAttributes(params)
        dialog?.setCanceledOnTouchOutside(false)
        binding?.sendCodeButton?.setOnClickListener { this.onSendSmsClick(activity, it) }
        binding?.cancelButton?.setOnClickListener(this::dismissDialog)
        binding?.modifyButton?.setOnClickListener(this::onModifyClick)
        dialog?.show()
    }

    private fun onSendSmsClick(activity: Activity, view: View) {
        val phone = binding?.phoneInput?.text.toString()
        // Only the length is checked, so any entry of 11 or more characters passes. For example, a
        // 10-character entry shows a toast and no request is made.
        if (phone.length < 11) {
            ToastHelper.show(activity, "请输入正确的手机号")
        } else {
            sendSmsListener(binding?.phoneInput?.text.toString())
        }
    }

    private fun dismissDialog(view: View) {
        dialog?.dismiss()
    }

    private fun onModifyClick(view: View) {
        submitModify()
    }

    private fun submitModify() {
        val phone = binding?.phoneInput?.text.toString()
        val code = binding?.codeInput?.text.toString()
        // The checks run in order, so a short phone is reported even when the code is also short.
        // The code needs at least 6 characters.
        if (phone.length < 11) {
            ToastHelper.show(activity, "请输入正确的手机号")
        } else if (code.length < 6) {
            ToastHelper.show(activity, "请确认验证码")
        } else {
            dialog?.dismiss()
            modifyListener(phone, code)
        }
    }


    fun getBinding(): DialogModifyPhoneBinding? {
        return binding
    }

    fun setModifyListener(listener: (String, String) -> Unit) {
        this.modifyListener = listener
    }

    fun setSendSmsListener(listener: (String) -> Unit) {
        this.sendSmsListener = listener
    }


    fun startCountdown() {
        binding?.sendCodeButton?.isClickable = false
        // 60 * 1 * 1000 gives 60000 ms, which the timer counts down in 1000 ms ticks while the
        // button stays unclickable.
        timer = SendCodeTimer((60 * 1 * 1000).toLong())
        timer!!.start()
    }


    inner class SendCodeTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Example: 45500 ms left gives 45500 / 1000 = 45, shown as "45" plus the suffix. %02d
            // pads single digits, so 7 seconds shows as "07".
            val second = millisUntilFinished / 1000 % 60
            getBinding()?.sendCodeButton?.text =
                java.lang.String.format("%02d", second) + "秒"
        }

        override fun onFinish() {
            // Re-enables the button that startCountdown disabled and restores its send-code label.
            getBinding()?.sendCodeButton?.isClickable = true
            getBinding()?.sendCodeButton?.text = "获取验证码"
        }
    }
}
