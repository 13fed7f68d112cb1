package com.galnotia.user.widget.address

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.galnotia.user.R
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.databinding.DialogChoiceCityBinding
import com.galnotia.user.widget.address.model.AreaItem
import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider

/**
 * Bottom sheet with three linked wheels: province, city and district. Set the data, then call
 * initData to fill the wheels; confirm closes the sheet and hands on the three items.
 */
class AddressPickerDialog(context: Context) : Dialog(context, R.style.dialog) {

    private val binding: DialogChoiceCityBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_choice_city, null, false)
    private var addressData: List<AreaItem> = ArrayList()
    private var locationInfo: CustomLocationBean? = null
    private lateinit var addressSelectedListener: (province: AreaItem, city: AreaItem, county: AreaItem) -> Unit

    init {
        setContentView(binding.root)
        window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            setWindowAnimations(R.style.BottomDialogAnim)
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        binding.cancelText.setOnClickListener { dismiss() }
        binding.confirmText.setOnClickListener {
            dismiss()
            addressSelectedListener(
                binding.llSelector.firstWheelView.currentItem as AreaItem,
                binding.llSelector.secondWheelView.currentItem as AreaItem,
                binding.llSelector.thirdWheelView.currentItem as AreaItem
            )
        }
    }

    fun setOnAddressSelectedListener(listener: (province: AreaItem, city: AreaItem, county: AreaItem) -> Unit) {
        addressSelectedListener = listener
    }

    fun setAddressData(data: List<AreaItem>) {
        addressData = data
    }

    /**
     * With a stored location the wheels start at its province, city and district.
     */
    fun setLocationInfo(locationInfo: CustomLocationBean?) {
        this.locationInfo = locationInfo
    }

    fun initData() {
        binding.llSelector.setData(AreaLinkageProvider(addressData))
        locationInfo?.let {
            binding.llSelector.setDefaultValue(it.provinceCode, it.cityCode, it.districtCode)
        }
    }

    /**
     * Items match a value by being equal to it or by its code or name.
     */
    private class AreaLinkageProvider(private val provinces: List<AreaItem>) : LinkageProvider {

        override fun firstLevelVisible() = true

        override fun thirdLevelVisible() = true

        override fun provideFirstData(): List<AreaItem> = provinces

        override fun linkageSecondData(firstIndex: Int): List<AreaItem> =
            provinces.getOrNull(firstIndex)?.children ?: emptyList()

        override fun linkageThirdData(firstIndex: Int, secondIndex: Int): List<AreaItem> =
            linkageSecondData(firstIndex).getOrNull(secondIndex)?.children ?: emptyList()

        override fun findFirstIndex(firstValue: Any) = provinces.indexOfArea(firstValue)

        override fun findSecondIndex(firstIndex: Int, secondValue: Any) =
            linkageSecondData(firstIndex).indexOfArea(secondValue)

        override fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any) =
            linkageThirdData(firstIndex, secondIndex).indexOfArea(thirdValue)

        private fun List<AreaItem>.indexOfArea(value: Any) =
            indexOfFirst { it == value || it.code == value || it.name == value }
    }
}
