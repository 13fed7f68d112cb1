package com.galnotia.user.address

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.R
import com.galnotia.user.adapter.OpenProvinceAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.CityInfo
import com.galnotia.user.bean.LocationInfo
import com.galnotia.user.bean.OpenStation
import com.galnotia.user.databinding.ActivityOpenCityBinding
import com.galnotia.user.utils.DoubleClickUtils
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore

/**
 * Lists the open stations. A pick is saved, then sent on the choiceCreateOrderCity channel.
 */
class OpenCityActivity : BaseActivity<ActivityOpenCityBinding, OpenCityViewModel>() {

    override fun initVariableId(): Int = 42

    override fun initData() {
        openCityViewModel = viewModel as OpenCityViewModel
    }

    lateinit var openCityViewModel: OpenCityViewModel
    //开放城市列表
    lateinit var openCityList: ArrayList<OpenStation>
    //当前城市
    lateinit var customLocationBean: LocationInfo
    //城市列表适配器
    private lateinit var provinceAdapter: OpenProvinceAdapter


    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_open_city
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏
        val statusBarColor = com.gyf.immersionbar.i.q0(this, false)
        statusBarColor.j(true, R.color.black)
        statusBarColor.G()

        // These are the same extras CityNoOpenActivity forwards, and both must be present or the
        // cast fails.
        openCityList = intent.getSerializableExtra("openCityList") as ArrayList<OpenStation>
        customLocationBean = intent.getSerializableExtra("currentCity") as LocationInfo

        binding?.titleCommon?.titleText?.text = "开放地址"
        binding?.titleCommon?.iconImage?.let { view ->
            DoubleClickUtils.setDebounceClickListener(view) {
                finish()
            }
        }

        binding?.cityTextView?.text = customLocationBean.cityName
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        val savedCity = PreferenceStore.factory.obtain(this)
            .getObject("createOrderCity", CityInfo::class.java)
        // The last saved pick is handed to the adapter, or an empty name when nothing was saved
        // yet.
        provinceAdapter = savedCity?.let { OpenProvinceAdapter(this, it.cityName) } ?: OpenProvinceAdapter(this, "")
        binding?.recyclerView?.adapter = provinceAdapter
        provinceAdapter.setDatas(openCityList)

        provinceAdapter.setSelectListener {
            // This is saved under the key read above, so the pick is passed to the adapter the
            // next time this screen opens.
            PreferenceStore.factory.obtain(this@OpenCityActivity)
                .putObject("createOrderCity", it)
            //把选中的城市广播出去
            LiveDataBus.instance.channel<CityInfo>("choiceCreateOrderCity").setValue(it)
            finish()
        }
    }
}
