/*
 * Shows a dialog as soon as it is constructed, displaying a given phone number and letting the
 * user keep it or type another. The input and encrypt buttons switch between the phone input field
 * and the encrypted layout, and whichever is visible decides what confirm returns. With the input
 * field visible, confirm needs at least 11 characters and passes the typed text; otherwise it
 * passes the phone given to the constructor. In both cases the dialog is dismissed before the
 * listener from setConfirmListener runs, and that listener must be set before the user confirms.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogPhoneEncryptionBinding
import com.galnotia.user.utils.setDebounceClickListener

class PhoneEncryptionDialog(
    activity: Activity,
    phone: String
) {
    private var binding: DialogPhoneEncryptionBinding? = null
    private var dialog: Dialog? = null
    private lateinit var confirmListener:(String)->Unit


    init {
        val inflater = activity.layoutInflater
        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_phone_encryption, null, false)
        dialog = Dialog(activity, R.style.dialog_style)
        dialog?.setContentView(binding!!.root)
        val window = dialog?.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        params?.width = activity.resources.getDimension(R.dimen.x574).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setAttributes(params)
        dialog?.setCanceledOnTouchOutside(false)
        // The constructor's phone appears here unchanged, and it is also the value confirmed while
        // the input field is hidden.
        binding?.phoneText?.text = phone
        binding?.closeIcon?.let {
            it.setDebounceClickListener(this::dismissDialog)

        }
        binding?.inputButton?.let {
            it.setDebounceClickListener(this::showPhoneInput)
        }
        binding?.encryptButton?.let {
            it.setDebounceClickListener(this::showEncryptedPhone)
        }
        binding?.confirmButton?.setOnClickListener {
            // The mode is read from the input field's visibility rather than from a flag, so the
            // layout's starting visibility sets the default mode.
            val isInput = binding?.phoneInput?.visibility == View.VISIBLE
            if (isInput){
                // The length test alone also rejects an empty field. For example, 10 typed
                // characters show a toast and keep the dialog open.
                if ( binding?.phoneInput?.text?.isEmpty() == true || binding?.phoneInput?.text!!.length < 11) {
                    ToastHelper.show(activity, "请输入完整的手机号")
                } else {
                    dialog?.dismiss()
                    confirmListener(binding?.phoneInput?.text.toString())
                }
            }else{
               dialog?.dismiss()
               confirmListener(phone)
            }
        }
        dialog!!.show()
    }

    private fun dismissDialog(view: View) {
        dialog?.dismiss()
    }

    private fun showPhoneInput(view: View) {
        binding?.phoneInput?.visibility = View.VISIBLE
        binding?.encryptedLayout?.visibility = View.GONE
    }

    private fun showEncryptedPhone(view: View) {
        binding?.encryptedLayout?.visibility = View.VISIBLE
        // Clearing the text means a later switch back to input starts from an empty field, not
        // from an earlier partial number.
        binding?.phoneInput?.setText("")
        binding?.phoneInput?.visibility = View.GONE
    }

    fun setConfirmListener(listener: (String) -> Unit) {
        this.confirmListener = listener
    }
}
