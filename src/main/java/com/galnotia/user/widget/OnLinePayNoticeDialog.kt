/*
 * Shows a notice dialog as soon as it is constructed, with a tappable check row and a confirm
 * button. Tapping the row flips the checked flag and swaps the check icon to match. Confirming
 * dismisses the dialog, saves the flag through PreferenceStore under "onLinePayNoNotice", and then
 * runs the listener from setConfirmListener, which must be registered before the user confirms.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogOnLinePayNoticeBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.PreferenceStore

class OnLinePayNoticeDialog(activity: Activity) {
    private var binding: DialogOnLinePayNoticeBinding? = null
    private var dialog: Dialog? = null
    /**
     * This starts false, so confirming without touching the row stores false.
     */
    private var checked = false
    private lateinit var confirmListener: () -> Unit

    init {
        val inflater = activity.layoutInflater
        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_on_line_pay_notice, null, false)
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

        binding?.contentLayout?.let {
            it.setDebounceClickListener(this::toggleCheck)
        }
        binding?.confirmText?.setOnClickListener {
            this.onConfirmClick(
                activity,
                it
            )
        }
        dialog!!.show()
    }

    private fun toggleCheck(view: View) {
        // Each tap flips the state, so two taps bring back false and the check_off icon.
        checked = !checked
        if (checked) {
            binding?.noticeIcon?.setImageResource(R.mipmap.check_on)
        } else {
            binding?.noticeIcon?.setImageResource(R.mipmap.check_off)
        }
    }

    private fun onConfirmClick(activity: Activity, view: View) {
        dialog?.dismiss()
        val preferences = PreferenceStore.obtain(activity)
        // The flag is written on every confirm, so confirming while unchecked overwrites an
        // earlier stored true with false.
        preferences.putBoolean("onLinePayNoNotice", checked)
        // The listener runs after the preference is written, so it can rely on the stored value
        // being current.
        confirmListener()
    }


    fun setConfirmListener(listener: () -> Unit) {
        this.confirmListener = listener
    }
}
