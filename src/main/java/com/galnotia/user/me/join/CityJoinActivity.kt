/*
 * Collects a city franchise application and hands it to CityJoinViewModel for submission. The
 * region comes from an AddressPickerDialog callback that fills the province, city and district
 * code and name fields together. The cooperation details are mirrored live from a TextWatcher,
 * while the name and phone are read from their inputs only when submitting. onCreate wires the
 * back button, region row, submit button and watcher. submit relies on initData having assigned
 * cityJoinViewModel, since that lateinit field is set nowhere else.
 */
package com.galnotia.user.me.join

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityCityJoinBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import com.galnotia.user.widget.address.AddressDataProvider
import com.galnotia.user.widget.address.AddressPickerDialog
import com.gyf.immersionbar.ImmersionBar

class CityJoinActivity : BaseActivity<ActivityCityJoinBinding, CityJoinViewModel>() {
    /**
     * Never reassigned in this class, so every submission sends this same cooperation type.
     */
    private var cooperationType = "CITY_FRANCHISE"
    /**
     * These region fields stay empty until a region is picked, and the picker callback always sets
     * all six at once.
     */
    private var provincesCode = ""
    private var provincesName = ""
    private var cityCode = ""
    private var cityName = ""
    private var districtCode = ""
    private var districtName = ""
    private var detailedAddress = ""

    private var outletsName = ""
    private var fullName = ""
    private var phoneNumber = ""
    private var cooperationDetails = ""
    private var picture = arrayListOf<String>()

    private lateinit var cityJoinViewModel: CityJoinViewModel

    /**
     * Checks run in the order region, name, phone, details, and the first failure toasts and
     * returns before any loading dialog appears; for example, a picked region and name with an
     * empty phone stops at the phone toast and sends nothing.
     */
    private fun submit() {
        binding?.etFullName?.text.also { fullName = it.toString() }
        binding?.etPhoneNumber?.text.also { phoneNumber = it.toString() }

        if (cityCode.isEmpty()) {
            ToastHelper.show(this, "请选择站点区域")
            return
        }
        if (fullName.isEmpty()) {
            ToastHelper.show(this, "请填写真实姓名")
            return
        }
        if (phoneNumber.isEmpty()) {
            ToastHelper.show(this, "请输入电话号码")
            return
        }
        if (cooperationDetails.isEmpty()) {
            ToastHelper.show(this, "请输入合作内容")
            return
        }

        // The dialog stays up until CityJoinViewModel dismisses it, which it does in both its
        // result and error paths.
        LoadingDialog.show(this, "提交中", false)
        cityJoinViewModel.cityJoin(
            cooperationType,
            provincesCode,
            provincesName,
            cityCode,
            cityName,
            districtCode, districtName,
            detailedAddress,
            0.0, 0.0,
            outletsName,
            fullName,
            phoneNumber,
            cooperationDetails,
            picture
        )
    }


    private lateinit var choiceAddressDialog: AddressPickerDialog

    private fun initListener() {
        binding?.etCooperationDetails?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                cooperationDetails = editable.toString()
                // The counter only displays the current length, for example 37 typed characters
                // shows "37/200".
                binding?.tvContentCount?.text = "${cooperationDetails.length}/200"
            }
        })
    }

    override fun initParam(savedInstanceState: Bundle?) {}

    override fun initData() {
        // Casts the base class's viewModel so that submit can call cityJoin on it.
        cityJoinViewModel = viewModel as CityJoinViewModel
    }

    override fun initVariableId(): Int = BR.cityJoinViewModel

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_city_join

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true, R.color.status_bar_city_join)
            init()
        }

        binding?.ivBack?.setDebounceClickListener({
            finish()
        })

        //省市区弹窗
        binding?.llArea?.setDebounceClickListener({
            // A new dialog is built on each tap, so the listener and address data are attached
            // again every time.
            choiceAddressDialog =
                AddressPickerDialog(this)
            // The label joins the three names with dashes, e.g. province, city and county names A,
            // B and C show as "A-B-C".
            choiceAddressDialog.setOnAddressSelectedListener { province, city, county ->
                binding?.tvArea?.text = "${province.name}-${city.name}-${county.name}"

                provincesCode = province.code!!
                provincesName = province.name!!
                cityCode = city.code!!
                cityName = city.name!!
                districtCode = county.code!!
                districtName = county.name!!
            }
            // The address data must be set before initData and show, so the picker has its lists
            // when it opens.
            choiceAddressDialog.setAddressData(AddressDataProvider.getAddressData())
            choiceAddressDialog.initData()
            choiceAddressDialog.show()
        })

        binding?.tvSubmit?.setDebounceClickListener({
            submit()
        })

        initListener()
    }

}
