/*
 * Shows a centered, fixed-width dialog for entering the user's own price, pre-filled with any
 * earlier price and captioned with the platform's estimate. Cancel closes the dialog; confirm
 * passes the typed text to the confirm callback only when it is non-empty, and otherwise keeps the
 * dialog open and shows a toast. setConfirmListener must be called before the user confirms, since
 * the listener is lateinit.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogSelfPriceBinding
import com.galnotia.user.utils.setDebounceClickListener

class SelfPriceDialog(private val activity: Activity, selfPrice: String, platformPrice: String) {

    private val binding: DialogSelfPriceBinding = DataBindingUtil.inflate(
        activity.layoutInflater,
        R.layout.dialog_self_price,
        null,
        false
    )
    private val dialog = Dialog(activity, R.style.style_dialog)
    private lateinit var confirmListener: (price: String) -> Unit


    init {
        dialog.setContentView(binding.root)
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.color.dialog_bg)
        window?.setGravity(Gravity.CENTER)
        val layoutParams = window?.attributes
        layoutParams?.width = activity.resources.getDimension(R.dimen.dialog_width).toInt()
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams

        dialog.setCanceledOnTouchOutside(false)

        binding.platformPriceText.text = "平台估价${platformPrice}元"
        // An empty selfPrice leaves the field blank, so it is handled the same as having no
        // earlier price.
        if (selfPrice.isNotEmpty())
            binding.priceEdit.setText(selfPrice)

        // cancelText gets two click registrations in a row; both handlers only dismiss the dialog,
        // so whichever one runs gives the same result.
        binding.cancelText.setOnClickListener {
            onDismissClick(it)
        }
        binding.cancelText.setDebounceClickListener {
            onCancelClick(it)
        }
        binding.confirmText.setOnClickListener {
            onConfirmClick(activity, it)
        }
        dialog.show()
    }

    private fun onDismissClick(view: View) {
        dialog.dismiss()
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    private fun onConfirmClick(activity: Activity, view: View) {
        // The text is checked only for emptiness: any non-empty string, spaces included, reaches
        // the listener exactly as typed, with no number parsing.
        binding.priceEdit.text.toString().let {
            if (it.isEmpty()) {
                ToastHelper.show(activity, "请输入价格")
            } else {
                dialog.dismiss()
                confirmListener.invoke(it)
            }
        }
    }

    fun setConfirmListener(listener: (price: String) -> Unit) {
        confirmListener = listener
    }

}
