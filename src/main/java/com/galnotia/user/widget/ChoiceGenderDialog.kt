package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogChoiceGenderBinding

/**
 * Picks male or female. Shows itself from the constructor with male selected; confirm hands on
 * true for female and false for male, as the profile stores gender.
 */
class ChoiceGenderDialog(activity: Activity) {

    private val binding: DialogChoiceGenderBinding = DataBindingUtil.inflate(
        activity.layoutInflater,
        R.layout.dialog_choice_gender,
        null,
        false
    )
    private val dialog = Dialog(activity, R.style.dialog)
    private var isFemale = false
    private lateinit var confirmListener: (isFemale: Boolean) -> Unit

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
        select(false)
        binding.maleText.setOnClickListener { select(false) }
        binding.femaleText.setOnClickListener { select(true) }
        binding.cancelText.setOnClickListener { dialog.dismiss() }
        binding.confirmText.setOnClickListener {
            dialog.dismiss()
            confirmListener(isFemale)
        }
        dialog.show()
    }

    private fun select(female: Boolean) {
        isFemale = female
        binding.maleText.isSelected = !female
        binding.femaleText.isSelected = female
    }

    fun setConfirmListener(listener: (isFemale: Boolean) -> Unit) {
        confirmListener = listener
    }
}
