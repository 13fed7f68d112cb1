/*
 * Shows a bottom-anchored, full-width sheet listing saved invoice headers, or an empty-state block
 * when the list is empty. Picking a row passes that header to the confirm callback and closes the
 * sheet. The first text action calls the add-header callback and closes the sheet; the second only
 * closes it. The dialog is shown from the constructor, so both callbacks are assigned afterwards.
 * Each must be set before its matching tap, or its lateinit property throws.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.R
import com.galnotia.user.adapter.CommonUseInvoiceHeaderAdapter
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.databinding.DialogCommonInvoiceHeaderBinding

class InvoiceHeaderDialog(activity: Activity, private val datas: ArrayList<CommonInvoiceHeader.InvoiceHeader>) {
    private var dialog: Dialog?
    private lateinit var adapter: CommonUseInvoiceHeaderAdapter
    private var binding: DialogCommonInvoiceHeaderBinding? = null
    private lateinit var addCommonUseInvoiceHeadListener: () -> Unit
    private lateinit var confirmListener: (header: CommonInvoiceHeader.InvoiceHeader) -> Unit

    init {
        val inflater = activity.layoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_common_invoice_header, null, false)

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
        // An empty list shows layoutContent and hides the list. In that case the adapter is never
        // created, so it is valid only in the non-empty branch.
        if (datas.isEmpty()) {
            binding?.layoutContent?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        } else {
            binding?.layoutContent?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
            val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            val drawableDivider = ContextCompat.getDrawable(activity, R.drawable.shape_line_divider_common_use_invoice_header)!!
            itemDecoration.setDrawable(drawableDivider)
            binding?.recyclerView?.addItemDecoration(itemDecoration)
            binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
            adapter = CommonUseInvoiceHeaderAdapter(activity)
            binding?.recyclerView?.adapter = adapter
            adapter.replaceData(datas)
            // position indexes the same datas list that was handed to the adapter, so a pick
            // returns that exact header. The callback runs before the dismiss.
            adapter.setItemClickListener { position ->
                confirmListener.invoke(datas[position])
                getDialog()?.dismiss()
            }
        }

        binding?.textSecond?.setOnClickListener { v ->
            onCancelClick(v)
        }
        binding?.textFirst?.setOnClickListener { v ->
            onAddHeaderClick(v)
        }

        dialog!!.show()

    }

    private fun onCancelClick(v: View) {
        dialog?.dismiss()
    }

    private fun onAddHeaderClick(v: View) {
        // The add callback runs before dismissal, unlike ConfirmInvoiceDialog, which dismisses
        // first.
        addCommonUseInvoiceHeadListener.invoke()
        dialog?.dismiss()
    }

    /**
     * Exposes the dialog so callers can dismiss it or react to its dismissal. It is non-null once
     * the constructor has finished.
     */
    fun getDialog(): Dialog? {
        return dialog
    }

    fun setAddHeaderListener(listener: () -> Unit) {
        this.addCommonUseInvoiceHeadListener = listener
    }

    fun setConfirmListener(listener: (header: CommonInvoiceHeader.InvoiceHeader) -> Unit) {
        this.confirmListener = listener
    }


}
