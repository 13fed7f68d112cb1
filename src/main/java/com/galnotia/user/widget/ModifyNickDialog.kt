/*
 * Builds and immediately shows a centered dialog with a fixed width, where the user types a
 * nickname. The first text view closes it, and the second one validates the text. A non-empty
 * nickname dismisses the dialog and is handed to the callback from setConfirmListener. The dialog
 * is already visible when the constructor returns, so that callback must be registered right after
 * construction and before the user confirms.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogModifyNickBinding

class ModifyNickDialog(activity: Activity) {
    private var binding: DialogModifyNickBinding? = null
    private var dialog: Dialog? = null
    /**
     * This is lateinit, so reading it before setConfirmListener has run throws; a confirm tap
     * without a registered callback fails there.
     */
    private lateinit var confirmListener: (String) -> Unit


    init {
        val inflater = activity.layoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_modify_nick, null, false)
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
        binding?.textFirst?.setOnClickListener(this::dismissDialog)
        binding?.textSecond?.setOnClickListener { this.onConfirmClick(activity, it) }
        dialog!!.show()
    }

    private fun dismissDialog(view: View) {
        dialog?.dismiss()
    }

    private fun onConfirmClick(activity: Activity, view: View) {
        val nick = binding?.editNick?.text.toString()
        // An empty field keeps the dialog open and shows a toast instead of calling back.
        if (nick.isEmpty()) {
            ToastHelper.show(activity, "请输入昵称")
        } else {
            // The dialog is dismissed before the callback runs, so the callback's work happens
            // with this dialog already closed.
            dialog?.dismiss()
            confirmListener(nick)
        }
    }

    fun setConfirmListener(listener: (String) -> Unit) {
        this.confirmListener = listener
    }
}
