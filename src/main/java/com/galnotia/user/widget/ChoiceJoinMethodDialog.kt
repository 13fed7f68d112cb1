package com.galnotia.user.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogChoiceJoinMethodBinding

/**
 * Offers joining as a city partner or as a station. Shows itself from the constructor; each choice
 * closes the dialog and runs its listener.
 */
class ChoiceJoinMethodDialog(activity: Activity) {

    private val binding: DialogChoiceJoinMethodBinding = DataBindingUtil.inflate(
        activity.layoutInflater,
        R.layout.dialog_choice_join_method,
        null,
        false
    )
    private val dialog = Dialog(activity, R.style.dialog)
    private lateinit var cityListener: () -> Unit
    private lateinit var stationListener: () -> Unit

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
        binding.cityJoinText.setOnClickListener {
            dialog.dismiss()
            cityListener()
        }
        binding.stationJoinText.setOnClickListener {
            dialog.dismiss()
            stationListener()
        }
        binding.cancelText.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun setCityListener(listener: () -> Unit) {
        cityListener = listener
    }

    fun setStationListener(listener: () -> Unit) {
        stationListener = listener
    }
}
