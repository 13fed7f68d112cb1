/*
 * Modal prompt that shows a master's requested price increase with agree, disagree and close
 * actions. It wraps a plain Dialog rather than extending one. The init block inflates the layout,
 * sizes the window, fills in amount and remark from the bean, and shows the dialog as soon as the
 * object is constructed. Agree and disagree dismiss the dialog and then call the callbacks set
 * through the two setters; close only dismisses it.
 */
package com.galnotia.user.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.bean.MasterLatestAddPriceBean
import com.galnotia.user.databinding.DialogMasterAddPriceBinding
import com.galnotia.user.utils.setDebounceClickListener

class MasterAddPriceDialog(activity: Activity, masterAddPriceBean: MasterLatestAddPriceBean) {

    private var binding: DialogMasterAddPriceBinding? = DataBindingUtil.inflate<DialogMasterAddPriceBinding>(
        activity.layoutInflater,
        R.layout.dialog_master_add_price,
        null,
        false
    )

    private var dialog: Dialog? = Dialog(activity, R.style.dialog)

    /**
     * Both callbacks must be set before the user taps agree or disagree, because the dialog is
     * already showing once the constructor returns; an unset one throws when accessed.
     */
    private lateinit var agreeAddPriceListener: () -> Unit

    private lateinit var disAgreeAddPriceListener: () -> Unit

    private fun onCloseClicked(view: View) {
        dialog?.dismiss()
    }

    private fun onDisagreeClicked(view: View) {
        dialog?.dismiss()
        disAgreeAddPriceListener()
    }

    private fun onAgreeClicked(view: View) {
        dialog?.dismiss()
        agreeAddPriceListener()
    }

    fun setOnAgreeAddPriceListener(listener: () -> Unit) {
        agreeAddPriceListener = listener
    }

    fun setOnDisAgreeAddPriceListener(listener: () -> Unit) {
        disAgreeAddPriceListener = listener
    }

    init {
        // The non-null assertion throws if inflation produced no binding.
        dialog?.setContentView(binding?.root!!)
        dialog?.window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            setGravity(Gravity.CENTER)
            attributes = attributes.apply {
                // Width is fixed from a dimension resource, with the float pixel value truncated
                // to Int; height follows the content.
                width = activity.resources.getDimension(R.dimen.dimen_pix_300).toInt()
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        dialog?.setCanceledOnTouchOutside(false)

        binding?.textAmount?.text = "${masterAddPriceBean.amount}元"
        // A null or empty remark shows the "none" label instead of an empty field.
        if (masterAddPriceBean.remark.isNullOrEmpty()) {
            binding?.textRemark?.text = "备注：无"
        } else {
            binding?.textRemark?.text = "备注：${masterAddPriceBean.remark}"
        }

        binding?.imageView?.setDebounceClickListener({
            onCloseClicked(it)
        })
        // Unlike the close icon, these two use plain click listeners.
        binding?.textDisagree?.setOnClickListener {
            onDisagreeClicked(it)
        }
        binding?.textAgree?.setOnClickListener {
            onAgreeClicked(it)
        }
        // Showing happens during construction, so creating an instance is enough to display the
        // prompt.
        dialog!!.show()
    }
}
