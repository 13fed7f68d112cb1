/*
 * Builds a centred dialog from a data-binding layout, fills in the title and the amount, and wires
 * the password field, the confirm text and the close icon in its init block before showing it. The
 * text watcher and the confirm tap both go through one stored listener. That listener is empty
 * until setPasswordListener is called, so entries made before then are dropped.
 */
package com.galnotia.user.widget.paydialog

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogInputPayPasswordBinding

/**
 * Asks for the 6-digit pay password. Shows itself from the constructor; the sixth digit or the
 * confirm tap hands the entry on, and the caller closes the dialog once it accepts it.
 */
class PayPasswordDialog(activity: Activity, title: String, amount: String) {

    private val binding: DialogInputPayPasswordBinding = DataBindingUtil.inflate(
        activity.layoutInflater,
        R.layout.dialog_input_pay_password,
        null,
        false
    )
    /**
     * Public and nullable: every use goes through a safe call, so once this is set to null the
     * dialog calls are skipped.
     */
    var dialog: Dialog? = Dialog(activity, R.style.dialog)
    private var passwordListener: ((password: String) -> Unit)? = null

    init {
        dialog?.setContentView(binding.root)
        dialog?.window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            setGravity(Gravity.CENTER)
            attributes = attributes.apply {
                width = activity.resources.getDimension(R.dimen.dialog_width).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        dialog?.setCanceledOnTouchOutside(false)
        binding.titleText.text = title
        binding.amountText.text = "￥$amount"
        binding.passwordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires each time the length becomes exactly 6, for example once for "123456", and
                // again if a digit is deleted and retyped.
                if (s?.length == 6) passwordListener?.invoke(s.toString())
            }
        })
        binding.confirmText.setOnClickListener {
            // Passes the text at any length, even empty, with no check here.
            passwordListener?.invoke(binding.passwordEdit.text.toString())
        }
        binding.closeIcon.setOnClickListener { dialog?.dismiss() }
        dialog?.show()
    }

    fun setPasswordListener(listener: (password: String) -> Unit) {
        passwordListener = listener
    }
}
