/*
 * Builds and immediately shows a centered, fixed-width upgrade prompt filled from an
 * UpgradeStrategy: version name, download size in megabytes, and description. The close button
 * only dismisses; the update button dismisses and then calls the update callback, which must first
 * be set with setUpdateListener because it is lateinit. dismiss drops the dialog reference, so any
 * later dismiss call does nothing.
 */
package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogUpdateAppBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.tencent.upgrade.bean.UpgradeStrategy
import java.math.RoundingMode
import java.text.DecimalFormat

class UpdateDialog(private val activity: Activity, upgradeStrategy: UpgradeStrategy?) {

    private val binding: DialogUpdateAppBinding =
        DataBindingUtil.inflate(activity.layoutInflater, R.layout.dialog_update_app, null, false)
    private var dialog: Dialog? = Dialog(activity, R.style.style_dialog)
    private lateinit var updateListener: () -> Unit


    init {
        dialog?.setContentView(binding.root)
        val window = dialog?.window
        window?.setBackgroundDrawableResource(R.color.dialog_bg)
        window?.setGravity(Gravity.CENTER)
        val layoutParams = window?.attributes
        layoutParams?.width = activity.resources.getDimension(R.dimen.dialog_width).toInt()
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams

        dialog?.setCanceledOnTouchOutside(false)

        binding.versionText.text = "V${upgradeStrategy?.apkBasicInfo?.versionName}"
        // apkSize in bytes is divided by 1048576 (1024 × 1024); for example 10,500,000 bytes gives
        // about 10.0136, which the FLOOR rounding below formats as "10.01", and 15,728,640 bytes
        // gives exactly 15, shown as "15" because "0.##" drops zero decimals.
        val mb = upgradeStrategy?.apkBasicInfo?.let { it.apkSize.div(1048576.0) }
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        binding.sizeText.text = "${df.format(mb)}MB"
        val description = upgradeStrategy?.clientInfo?.description
        binding.descriptionText.text = description
        binding.closeImage.setDebounceClickListener { onCloseClick(it) }
        binding.updateText.setDebounceClickListener { onUpdateClick(it) }
        dialog?.show()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onUpdateClick(view: View) {
        dismiss()
        updateListener.invoke()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    fun setUpdateListener(listener: ()->Unit) {
        this.updateListener = listener
    }
}
