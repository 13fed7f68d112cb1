/*
 * Bottom-anchored dialog for picking an order time on three linked wheels: day, hour and minute.
 * onCreate builds the view and seeds a default "order now" selection; initPicker then asks
 * DateTimeDataLoader for the days, which come back through onDataLoaded into the wheel layout.
 * Each wheel change updates date, hour and minute. Confirming dismisses the dialog and hands those
 * three values to the listener set through setOnConfirmListener.
 */
package com.galnotia.user.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.databinding.DialogChoiceTimeBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.address.AddressDataProvider
import com.galnotia.user.widget.datetime.callback.OnDataLoadedListener
import com.galnotia.user.widget.datetime.model.DayEntity
import com.galnotia.user.widget.datetime.model.HourEntity
import com.galnotia.user.widget.datetime.model.MinuteEntity
import com.galnotia.user.widget.datetime.model.TimeEntity
import com.galnotia.user.widget.datetime.loader.DateTimeDataLoader
import com.galnotia.user.widget.datetime.loader.LinkageDataProvider
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout

class ChoiceTimeDialog(private val activity: Activity, themeResId: Int) : Dialog(activity),
    OnDataLoadedListener {

    private var dataLoader: DateTimeDataLoader? = null

    lateinit var llSelector: LinkageWheelLayout

    lateinit var date: DayEntity

    lateinit var hour: HourEntity

    lateinit var minute: MinuteEntity

    /**
     * The Context must actually be an Activity; any other Context makes this cast throw
     * ClassCastException.
     */
    constructor(context: Context):this(context as Activity,R.style.dialog)

    /**
     * Must be set through setOnConfirmListener before the confirm view is tapped, otherwise
     * reading this lateinit property throws.
     */
    private lateinit var confirmListener: (day: TimeEntity, hour: TimeEntity, minute: TimeEntity) -> Unit

    private var binding: DialogChoiceTimeBinding? = null

    // Hour and minute are only taken when a concrete date (not "order now") is selected
    private fun onLinkageSelected(firstItem: Any?, secondItem: Any?, thirdItem: Any?) {
        // The wheels' current items are read directly and the callback arguments are ignored; each
        // cast assumes the provider fills the wheels with DayEntity, HourEntity and MinuteEntity.
        date = llSelector.firstWheelView.currentItem as DayEntity
        if (date.text != "现在下单") {
            // While "order now" is on the first wheel, hour and minute keep whatever was last
            // picked, or the placeholders from onCreate.
            hour = llSelector.secondWheelView.currentItem as HourEntity
            minute = llSelector.thirdWheelView.currentItem as MinuteEntity
        }
    }

    private fun onConfirmClicked(view: View) {
        // The dialog is dismissed before the listener is called, so it is already closed when the
        // listener runs.
        dismiss()
        confirmListener.invoke(date, hour, minute)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onDataLoaded(data: ArrayList<DayEntity>?) {
        // The non-null assertion makes a null list throw. llSelector is assigned only in onCreate,
        // so this callback must run after the dialog has been created.
        llSelector.setData(
            LinkageDataProvider(
                data!!,
                AddressDataProvider.PickerModeType.fullMode()
            )
        )
    }

    fun initPicker() {
        dataLoader = DateTimeDataLoader(context)
        // The dialog itself is passed as the callback target, so the results arrive in
        // onDataLoaded.
        dataLoader?.loadData(this)
    }

    fun setOnConfirmListener(listener: (day: TimeEntity, hour: TimeEntity, minute: TimeEntity) -> Unit) {
        confirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater,R.layout.dialog_choice_time,null,false)
        binding?.root?.let { setContentView(it) }

        window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            setWindowAnimations(R.style.BottomDialogAnim)
            setGravity(Gravity.BOTTOM)
            attributes=attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        setCanceledOnTouchOutside(false)

        llSelector = binding?.llSelector!!

        // The placeholder is one "order now" day holding one hour with empty text, which holds one
        // minute, so confirming before any wheel change still passes initialized values.
        date = DayEntity()
        date.text = "现在下单"
        hour = HourEntity()
        hour.text = ""
        minute = MinuteEntity()
        val minuteList = ArrayList<MinuteEntity>()
        minuteList.add(minute)
        hour.minutes = minuteList
        val hourList = ArrayList<HourEntity>()
        hourList.add(hour)
        date.hours = hourList
        llSelector.setOnLinkageSelectedListener { firstItem, secondItem, thirdItem ->
            onLinkageSelected(
                firstItem,
                secondItem,
                thirdItem
            )
        }

        // The title view serves as the confirm control and the image view as cancel; both are
        // wired through setDebounceClickListener.
        binding?.textTitle?.setDebounceClickListener({
            onConfirmClicked(it)
        })
        binding?.imageView?.setDebounceClickListener({
            onCancelClicked(it)
        })
    }

    fun showDialog(){
        show()
    }
}
