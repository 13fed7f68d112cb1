/*
 * Shows a bottom-anchored, full-width sheet asking the user to confirm one invoice header's title,
 * tax number and email. The view is built and the dialog shown inside the constructor, so the
 * caller sets the confirm callback on the returned object afterwards. The callback must be set
 * before the user taps confirm, because the lateinit property throws if it is read unset.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.databinding.DialogConfirmInvoiceBinding

class ConfirmInvoiceDialog(activity: Activity, private val invoiceBean: CommonInvoiceHeader.InvoiceHeader) {
    private var dialog: Dialog? = null
    private var binding: DialogConfirmInvoiceBinding? = null
    private lateinit var confirmListener: () -> Unit

    init {
        val inflater = activity.layoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_confirm_invoice, null, false)

        dialog = Dialog(activity, R.style.custom_dialog)
        dialog?.setContentView(binding?.root!!)
        val window = dialog?.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.setGravity(Gravity.BOTTOM)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        dialog?.setCanceledOnTouchOutside(false)
        binding?.textTitle?.text = invoiceBean.title
        // A null or empty tax number hides the whole tax-number block instead of showing it blank.
        if (invoiceBean.taxNumber.isNullOrEmpty()) {
            binding?.layoutContent?.visibility = View.GONE
        } else {
            binding?.layoutContent?.visibility = View.VISIBLE
            binding?.textTaxNumber?.text = invoiceBean.taxNumber
        }
        binding?.textEmail?.text = invoiceBean.email
        binding?.buttonCancel?.setOnClickListener { v ->
            onCancelClick(v)
        }
        binding?.buttonConfirm?.setOnClickListener { v ->
            onConfirmClick(v)
        }

        dialog!!.show()

    }

    private fun onCancelClick(v: View) {
        dialog?.dismiss()
    }

    private fun onConfirmClick(v: View) {
        // The dismiss comes first, so the sheet is already closing when the callback runs.
        dialog?.dismiss()
        confirmListener.invoke()
    }

    fun setConfirmListener(listener: () -> Unit) {
        this.confirmListener = listener
    }

}
