/*
 * Shows a screen telling the user that their current city has no service yet, using the open-city
 * list and the current location passed in the launching Intent. onCreate reads both extras before
 * it fills the title, so the caller must put them under the keys "openCityList" and "currentCity".
 * The back image only closes the screen. The subtitle forwards both values unchanged to
 * OpenCityActivity and then finishes, so going back from the city list skips this screen.
 */
package com.galnotia.user.address

import android.content.Intent
import android.os.Bundle
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.databinding.ActivityCityNoOpenBinding
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.bean.OpenStationBean
import com.galnotia.user.utils.setDebounceClickListener

class CityNoOpenActivity : BaseActivity<ActivityCityNoOpenBinding, CityNoOpenViewModel>() {
    override fun initVariableId(): Int = BR.cityNoOpenViewModel

    override fun initData() {
        // Casts the base class's generic viewModel to the concrete type and keeps it in the field
        // below.
        cityNoOpenViewModel = viewModel as CityNoOpenViewModel
    }

    lateinit var cityNoOpenViewModel: CityNoOpenViewModel
    //开放城市列表
    private lateinit var openCityList: ArrayList<OpenStationBean>
    //当前城市
    lateinit var customLocationBean: CustomLocationBean


    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_city_no_open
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
        // The current city's name goes into the title text, so customLocationBean has to be read
        // from the Intent first.
        binding?.titleText?.text = "你所在的城市【" + customLocationBean.city + "】暂未开放该服务"

        binding?.backImage?.let { view ->
            view.setDebounceClickListener {
                finish()
            }
        }

        binding?.subtitleText?.let { view ->
            view.setDebounceClickListener {
                val intent = Intent(this, OpenCityActivity::class.java)
                intent.putExtra("openCityList", openCityList)
                intent.putExtra("currentCity", customLocationBean)
                startActivity(intent)
                // finish() runs right after startActivity, so this screen does not stay on the
                // back stack behind the city list.
                finish()
            }
        }
    }
}
