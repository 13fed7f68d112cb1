package com.galnotia.user.address

import android.content.Intent
import android.os.Bundle
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityCityNoOpenBinding
import com.galnotia.user.bean.LocationInfo
import com.galnotia.user.bean.OpenStation
import com.galnotia.user.utils.DoubleClickUtils

/**
 * Notice shown when the current city is not served; its subtitle opens the list of open cities.
 */
class CityNoOpenActivity : BaseActivity<ActivityCityNoOpenBinding, CityNoOpenViewModel>() {
    override fun initVariableId(): Int = 10

    override fun initData() {
        cityNoOpenViewModel = viewModel as CityNoOpenViewModel
    }

    lateinit var cityNoOpenViewModel: CityNoOpenViewModel
    //开放城市列表
    private lateinit var openCityList: ArrayList<OpenStation>
    //当前城市
    lateinit var customLocationBean: LocationInfo


    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_city_no_open
    }

    override fun initParam(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏
        val statusBarColor = com.gyf.immersionbar.i.q0(this, false)
        statusBarColor.j(true, R.color.black)
        statusBarColor.G()

        // Callers must supply both extras, since a missing one fails these casts and onCreate
        // throws.
        openCityList = intent.getSerializableExtra("openCityList") as ArrayList<OpenStation>
        customLocationBean = intent.getSerializableExtra("currentCity") as LocationInfo
        binding?.titleText?.text = "你所在的城市【" + customLocationBean.cityName + "】暂未开放该服务"

        binding?.backImage?.let { view ->
            DoubleClickUtils.setDebounceClickListener(view) {
                finish()
            }
        }

        binding?.subtitleText?.let { view ->
            DoubleClickUtils.setDebounceClickListener(view) {
                val intent = Intent(this, OpenCityActivity::class.java)
                // Both extras are passed on under the same keys that OpenCityActivity reads.
                intent.putExtra("openCityList", openCityList)
                intent.putExtra("currentCity", customLocationBean)
                startActivity(intent)
                // Finishing here means Back from the city list skips this notice screen.
                finish()
            }
        }
    }
}
