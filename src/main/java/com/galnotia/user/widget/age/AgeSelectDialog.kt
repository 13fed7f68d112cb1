/*
 * Shows a bottom-anchored, full-width dialog with linked wheels for choosing a start age and an
 * end age. onCreate inflates the layout, sets the default pair 18 and 19, and keeps startAge and
 * maxAge in step with the wheels. loadAgeData builds the age rows off the main thread and hands
 * them back through onDataLoaded, which feeds an AgeWheelAdapter to llSelector. llSelector is only
 * assigned in onCreate, so the dialog must be shown before the data arrives, or the lateinit
 * access throws. setConfirmListener must likewise be called before confirm is pressed.
 */
package com.galnotia.user.widget.age

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogChoiceAgeBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.address.AddressDataProvider
import com.galnotia.user.widget.age.callback.AgeDataCallback
import com.galnotia.user.widget.age.entity.MaxAgeEntity
import com.galnotia.user.widget.age.entity.StartAgeEntity
import com.galnotia.user.widget.age.entity.TextEntity
import com.galnotia.user.widget.age.picker.AgeDataLoader
import com.galnotia.user.widget.age.picker.AgeWheelAdapter
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout

class AgeSelectDialog(
    private val activity: Activity,
    themeResId: Int
) : Dialog(activity, themeResId), AgeDataCallback {

    lateinit var llSelector: LinkageWheelLayout
    private var binding: DialogChoiceAgeBinding? = null
    private var dataLoader: AgeDataLoader? = null
    lateinit var startAge: StartAgeEntity          // 开始年龄
    lateinit var maxAge: MaxAgeEntity              // 最大年龄
    private lateinit var confirmListener: (TextEntity, TextEntity, TextEntity) -> Unit

    /**
     * Called on the main thread with the rows for start ages 18 to 60; the first-two-wheels mode
     * shows the start and end wheels and hides the third.
     */
    override fun onDataLoaded(data: ArrayList<StartAgeEntity>) {
        val ageAdapter =
            AgeWheelAdapter(
                data,
                AddressDataProvider.PickerModeType.firstTwoWheelsMode()
            )
        llSelector.setData(ageAdapter)
    }

    fun loadAgeData() {
        // Each call makes a new loader, and each loadData call starts its own background thread.
        dataLoader = AgeDataLoader(context)
        dataLoader?.loadData(this)
    }

    fun setConfirmListener(listener: (TextEntity, TextEntity, TextEntity) -> Unit) {
        confirmListener = listener
    }


    fun showDialog() {
        show()
    }

    /**
     * Casts the context, so a context that is not an Activity throws ClassCastException; uses the
     * dialog_max_style theme.
     */
    constructor(context: Context) : this(context as Activity, R.style.dialog_max_style)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutInflater = LayoutInflater.from(activity)
        binding =
            DataBindingUtil.inflate(layoutInflater, R.layout.dialog_choice_age, null, false)
        binding?.root?.let { setContentView(it) }
        window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            setWindowAnimations(R.style.dialog_anim)
            setGravity(Gravity.BOTTOM)
            val params = attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
        setCanceledOnTouchOutside(false)
        llSelector = binding?.llSelector!!
        startAge = StartAgeEntity().apply {
            text = "18"
        }
        maxAge = MaxAgeEntity().apply {
            text = "19"
        }
        llSelector.setOnLinkageSelectedListener { _, _, _ ->
            startAge = llSelector.firstWheelView?.currentItem as StartAgeEntity
            maxAge = llSelector.secondWheelView?.currentItem as MaxAgeEntity
        }



        // Dismisses first, then reports the current pair; if no wheel has moved, the defaults 18
        // and 19 are reported.
        binding?.confirmText?.setDebounceClickListener {
            this.dismiss()
            confirmListener(startAge, maxAge, maxAge)
        }

        binding?.closeIcon?.setDebounceClickListener {
            this.dismiss()
        }
    }
}
