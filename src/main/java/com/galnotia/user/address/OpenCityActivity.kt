/*
 * Lists the open provinces and cities so the user can pick the city used for creating an order. It
 * reads the open-city list and the current location from the launching Intent, shows the current
 * city's name, and passes the list to OpenProvinceAdapter along with the city name saved from an
 * earlier pick. When the adapter reports a selection, the choice is stored under "createOrderCity"
 * in PreferenceStore, posted on the "choiceCreateOrderCity" LiveDataBus channel, and the screen
 * closes. That stored value is the name the adapter receives on the next visit.
 */
package com.galnotia.user.address

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.adapter.OpenProvinceAdapter
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.CreateOrderCityBean
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.bean.OpenStationBean
import com.galnotia.user.databinding.ActivityOpenCityBinding
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore

class OpenCityActivity : BaseActivity<ActivityOpenCityBinding, OpenCityViewModel>() {

    override fun initVariableId(): Int = BR.openCityViewModel

    override fun initData() {
        openCityViewModel = viewModel as OpenCityViewModel
    }

    lateinit var openCityViewModel: OpenCityViewModel
    //开放城市列表
    lateinit var openCityList: ArrayList<OpenStationBean>
    //当前城市
    lateinit var customLocationBean: CustomLocationBean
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
        val immersionBar = com.gyf.immersionbar.ImmersionBar.with(this, false)
        immersionBar.fitsSystemWindows(true, R.color.black)
        immersionBar.init()

        openCityList = intent.getSerializableExtra("openCityList") as ArrayList<OpenStationBean>
        customLocationBean = intent.getSerializableExtra("currentCity") as CustomLocationBean

        binding?.titleCommon?.titleText?.text = "开放地址"
        binding?.titleCommon?.iconImage?.let { view ->
            view.setDebounceClickListener {
                finish()
            }
        }

        binding?.cityTextView?.text = customLocationBean.city
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        val savedCity = PreferenceStore.obtain(this)
            .getObject("createOrderCity", CreateOrderCityBean::class.java)
        // If nothing is saved under "createOrderCity", the adapter gets an empty string instead of
        // a city name.
        provinceAdapter = savedCity?.let { OpenProvinceAdapter(this, it.cityName) } ?: OpenProvinceAdapter(this, "")
        binding?.recyclerView?.adapter = provinceAdapter
        // The adapter must already be attached to the RecyclerView and hold its data before the
        // select listener is set below.
        provinceAdapter.setDatas(openCityList)

        provinceAdapter.setSelectListener {
            // Saving the choice here is what makes it the preselected name the next time this
            // screen builds its adapter.
            PreferenceStore.obtain(this@OpenCityActivity)
                .putObject("createOrderCity", it)
            //把选中的城市广播出去
            LiveDataBus.with<CreateOrderCityBean>("choiceCreateOrderCity").setValue(it)
            finish()
        }
    }
}
