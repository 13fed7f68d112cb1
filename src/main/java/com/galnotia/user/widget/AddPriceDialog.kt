package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogAddPriceBinding

/**
 * Asks for the amount to add to an order. Shows itself from the constructor; the confirm listener
 * gets the entered digits.
 */
class AddPriceDialog(activity: Activity) {

    private val binding: DialogAddPriceBinding = DataBindingUtil.inflate(
        activity.layoutInflater,
        R.layout.dialog_add_price,
        null,
        false
    )
    private val dialog = Dialog(activity, R.style.dialog)
    private lateinit var confirmListener: (price: String) -> Unit

    init {
        dialog.setContentView(binding.root)
        dialog.window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            setGravity(Gravity.CENTER)
            attributes = attributes.apply {
                width = activity.resources.getDimension(R.dimen.dialog_width).toInt()
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        dialog.setCanceledOnTouchOutside(false)
        binding.cancelText.setOnClickListener { dialog.dismiss() }
        binding.confirmText.setOnClickListener { onConfirmClick(activity, it) }
        dialog.show()
    }

    private fun onConfirmClick(activity: Activity, view: View) {
        val price = binding.priceEdit.text.toString()
        // Empty input keeps the dialog open for another try.
        if (price.isEmpty()) {
            ToastHelper.show(activity, "请输入加价金额")
        } else {
            dialog.dismiss()
            confirmListener(price)
        }
    }

    fun setConfirmListener(listener: (price: String) -> Unit) {
        confirmListener = listener
    }
}
