/*
 * Lets the user pick a service address on an AMap map, fill in contact details, and publish the
 * result as an OrderAddress on LiveDataBus before closing. onCreate prefills the form from an
 * optional "orderAddress" extra and then checks the location permission, which leads to initMap.
 * initMap either centers on the prefilled address or starts a one-shot location fix. One second
 * after that, reverse geocoding and a camera listener are set up, so every finished map pan
 * reverse-geocodes the new center. A search result (request 1002) also fills the fields and sets
 * selectedLocation, which makes the next reverse-geocode result be skipped. All of these paths
 * write the same address fields, the last writer wins, and submitForm reads whatever they hold.
 */
package com.galnotia.user.address

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.galnotia.user.BR
import com.galnotia.user.R
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.databinding.ActivityAddAddressBinding
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.utils.setDebounceClickListener
import com.galnotia.user.widget.CommonDialog
import com.galnotia.user.widget.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions3.RxPermissions

/**
 * Implements AMapLocationListener so that the client built in initMap can deliver its single fix
 * to onLocationChanged.
 */
class AddAddressActivity : BaseActivity<ActivityAddAddressBinding, AddAddressViewModel>(),
    AMapLocationListener {
    /**
     * Assigned only in initMap's branch without an orderAddress. onLocationChanged is reached only
     * through that client, so its stopLocation call runs after this is set.
     */
    lateinit var locationClient: AMapLocationClient
    /**
     * Filled in the first time initMap runs. Until then, every aMap?.moveCamera call in this class
     * does nothing.
     */
    private var aMap: AMap? = null
    private lateinit var noPermissionDialog: CommonDialog
    private lateinit var geocodeSearch: GeocodeSearch
    /**
     * Non-null only when the activity was opened with an existing address. It decides whether
     * initMap centers on that address or asks for a location fix.
     */
    private var orderAddress: OrderAddress? = null
    /**
     * Set by a search result and cleared by onRegeocodeSearched. The camera move that follows a
     * search triggers one reverse geocode, and that result is dropped so it cannot overwrite the
     * search result's title and snippet.
     */
    private var selectedLocation: PoiItem? = null
    /**
     * These fields are overwritten by the intent prefill, the location fix, the search result and
     * each reverse geocode, in whatever order those happen. cityName is never prefilled from
     * orderAddress, so a search opened before any fix or pan sends an empty city name.
     */
    private var address: String? = ""
    private var buildName: String? = ""
    private var buildDetail: String? = ""
    private var addressLat: Double? = 0.0
    private var addressLng: Double? = 0.0
    private var userName: String? = ""
    private var userPhone: String? = ""
    private var cityCode: String? = ""
    private var districtCode: String? = ""
    private var cityName: String? = ""
    private lateinit var addressViewModel: AddAddressViewModel
    override fun getLayoutId(savedInstance: Bundle?): Int {
        return R.layout.activity_add_address
    }

    override fun initVariableId(): Int {
        return BR.addAddressViewModel
    }

    override fun initData() {
        addressViewModel = viewModel as AddAddressViewModel
    }

    override fun initParam(savedInstance: Bundle?) {}

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1002 is handled on RESULT_OK. Request 1001 is handled in the other branch,
        // because it is the code used when the app's settings screen is opened.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1002 -> {
                    // A search result sets the coordinates, city and district, and the camera moves
                    // to them at zoom 19.
                    selectedLocation = data?.getParcelableExtra("poiItem")
                    Log.d("地址：搜索获取", selectedLocation.toString())
                    cityCode = selectedLocation?.cityCode
                    districtCode = selectedLocation?.adCode
                    cityName = selectedLocation?.cityName
                    buildName = selectedLocation?.title
                    address = selectedLocation?.snippet
                    addressLat = selectedLocation?.latLonPoint?.latitude
                    addressLng = selectedLocation?.latLonPoint?.longitude
                    binding?.k?.text = buildName
                    binding?.j?.text = address
                    binding?.j?.visibility = View.VISIBLE
                    aMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                addressLat!!,
                                addressLng!!
                            ), 19f
                        )
                    )
                }
            }
        } else {
            when (requestCode) {
                // After returning from settings, the permission is requested again and the map is
                // set up only if it is now granted.
                1001 -> {
                    RxPermissions(this)
                        .request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe { granted: Boolean ->
                            if (granted) {
                                initMap()
                            }
                        }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on dark status-bar icons through ImmersionBar.
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            init()
        }
        // The map view is forwarded onCreate here and onResume, onPause, onSaveInstanceState and
        // onDestroy below. It needs these calls to follow the activity lifecycle.
        binding?.i?.onCreate(savedInstanceState)
        // The prefill has to run before checkLocationPermission, because initMap chooses its
        // branch from orderAddress.
        if (intent.getSerializableExtra("orderAddress") != null) {
            orderAddress = intent.getSerializableExtra("orderAddress") as OrderAddress
            address = orderAddress?.address
            buildName = orderAddress?.buildName
            buildDetail = orderAddress?.houseNumber
            userName = orderAddress?.contactName
            userPhone = orderAddress?.phone
            addressLat = orderAddress?.latitude
            addressLng = orderAddress?.longitude
            cityCode = orderAddress?.cityCode
            districtCode = orderAddress?.districtCode
            binding?.k?.text = buildName
            binding?.j?.text = address
            binding?.c?.setText(buildDetail)
            binding?.a?.setText(userName)
            binding?.b?.setText(userPhone)
        }
        // checkLocationPermission either reaches initMap now, requests the permission first, or
        // only shows the settings dialog.
        checkLocationPermission()
        binding?.d?.setDebounceClickListener({ v -> onBackClick(v) })
        binding?.e?.setDebounceClickListener({ v -> onSearchClick(v) })
        binding?.l?.setDebounceClickListener({ v -> onSubmitClick(v) })
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Sends the current city name and code so the search can be limited to that city. The picked
     * item comes back to onActivityResult under request 1002.
     */
    private fun onSearchClick(v: View) {
        val intent = Intent(this, SearchAddressActivity::class.java)
        intent.putExtra("cityName", cityName)
        intent.putExtra("cityCode", cityCode)
        startActivityForResult(intent, 1002)
    }

    private fun onSubmitClick(v: View) {
        submitForm()
    }

    /**
     * Checks run in order, and the first one that fails shows a toast and stops. The phone check
     * only rejects lengths under 11, so a 10-character entry fails and a 12-character entry
     * passes. The length !! cannot throw because the empty check above already passed.
     */
    private fun submitForm() {
        if (address.isNullOrEmpty()) {
            ToastHelper.show(this,"请选择服务地址")
            return
        }
        if (binding?.a?.text.isNullOrEmpty()) {
            ToastHelper.show(this,"请输入联系人姓名")
            return
        }
        if (binding?.b?.text.isNullOrEmpty()) {
            ToastHelper.show(this,"请输入联系人手机号")
            return
        }
        if (binding?.b?.text?.length!! < 11) {
            ToastHelper.show(this,"请输入正确的手机号")
            return
        }
        userName = binding?.a?.text.toString()
        userPhone = binding?.b?.text.toString()
        // The arguments are positional, in this order: address, contact name, building name,
        // house-number field text, latitude, longitude, phone, city code, district code.
        val newAddress =
            OrderAddress(
                address,
                userName,
                buildName,
                binding?.c?.text.toString(),
                addressLat,
                addressLng,
                userPhone,
                cityCode,
                districtCode
            )
        // The result is delivered through LiveDataBus under the key "orderAddress" rather than
        // through setResult, and then the activity closes.
        LiveDataBus.with<OrderAddress>("orderAddress").value = newAddress
        finish()
    }

    /**
     * There are three paths. If the permission is granted, initMap runs. If it is not granted and
     * the "requestLocationPermission" preference is still empty, the system prompt is shown. If it
     * is not granted and the preference is already set, only the settings dialog is shown.
     */
    @SuppressLint("CheckResult")
    private fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val requestLocationPermission =
                PreferenceStore.obtain(this)
                    .getStringOrDefault("requestLocationPermission", "")

            // The empty preference means the system prompt has not been shown yet. The subscriber
            // stores a marker value, so later visits without the permission go to the dialog
            // instead.
            if (requestLocationPermission.isNullOrEmpty()) {
                // An explanation panel stays visible while the system prompt is up, and the
                // subscriber hides it once the request completes.
                binding?.h?.visibility = View.VISIBLE
                binding?.n?.text = "位置权限使用说明"
                binding?.m?.text = "用于获取位置信息，方便您添加用人地址"
                RxPermissions(this)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe { granted: Boolean ->
                        initMap()
                        PreferenceStore.obtain(this)
                            .putString("requestLocationPermission", "requestLocationPermission")
                        binding?.h?.visibility = View.GONE
                    }
            } else {
                showNoPermissionDialog("您还没有设置定位权限，暂无法添加用人地址")
            }
        } else {
            initMap()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initMap() {
        // initMap can run more than once, for example after returning from settings, so the map
        // object is fetched only once. The UI settings below are applied again each time.
        if (aMap == null) {
            aMap = binding?.i?.map!!
            aMap?.showMapText(true)
        }
        val uiSettings = aMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = false
        uiSettings?.isCompassEnabled = false
        uiSettings?.isMyLocationButtonEnabled = false
        uiSettings?.isScaleControlsEnabled = false
        // These privacy calls run before the AMapLocationClient is constructed further down in
        // this method.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        // With a prefilled address, no location fix is requested. The camera jumps straight to the
        // stored coordinates at zoom 19.
        if (orderAddress != null) {
            binding?.j?.text = orderAddress?.address
            binding?.k?.text = orderAddress?.buildName
            binding?.j?.visibility = View.VISIBLE
            aMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        orderAddress?.latitude!!, orderAddress?.longitude!!
                    ), 19f
                )
            )
            // The listeners are attached one second later, so the camera move just issued reaches
            // no camera listener and the prefilled names stay in place. setupGeocodeSearch must
            // come first, because onCameraChangeFinish uses geocodeSearch.
            Handler().postDelayed({
                setupGeocodeSearch()
                setupCameraListener()
            }, 1000)
        } else {
            locationClient = AMapLocationClient(this)
            val locationOption =
                AMapLocationClientOption()
            locationClient.setLocationListener(this)
            // High accuracy, a single fix and address data, so one callback to onLocationChanged
            // carries the province, city, district, street and adCode.
            locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationOption.isOnceLocation = true
            locationOption.isNeedAddress = true
            locationClient.setLocationOption(locationOption)
            locationClient.startLocation()
        }
    }

    /**
     * Each call creates a new GeocodeSearch and replaces the previous one, so only the newest
     * instance receives queries from the camera listener.
     */
    private fun setupGeocodeSearch() {
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {
                Log.d("逆地理编码2", rCode.toString())
                // Only rCode 1000 is treated as success, both here and in onRegeocodeSearched. Any
                // other code shows the same failure toast.
                if (rCode == 1000) {
                    Log.d("逆地理编码2", geocodeResult.toString())
                } else {
                    ToastHelper.show(this@AddAddressActivity,"获取地址信息失败")
                }
            }

            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                /**逆地理编码回调 */
                if (rCode == 1000) {
                    // When selectedLocation is set, this result is skipped once and the flag is
                    // cleared. The search result's names stay in place, while the coordinates have
                    // already been updated by the camera listener.
                    if (selectedLocation == null) {
                        val regeocodeAddress = result?.regeocodeAddress
                        Log.d("地址：滑动选点获取", regeocodeAddress?.formatAddress!!)
                        val province = regeocodeAddress?.province
                        val city = regeocodeAddress?.city
                        cityName = regeocodeAddress?.city
                        val district = regeocodeAddress?.district
                        val township = regeocodeAddress?.township
                        val street = regeocodeAddress?.streetNumber?.street
                        val doorNumber = regeocodeAddress?.streetNumber?.number
                        // Each part is appended with String plus. A null part therefore becomes
                        // the text "null" in the address.
                        address =
                            province + city + district + township + street + doorNumber
                        // buildName is formatAddress with every occurrence of each part removed.
                        // For example, "ProvCityDistTownStreetNo.5 Tower" with the parts "Prov",
                        // "City", "Dist", "Town", "Street" and "No.5" leaves " Tower".
                        buildName = regeocodeAddress?.formatAddress?.replace(province.toString(), "")
                            ?.replace(city.toString(), "")?.replace(district.toString(), "")
                            ?.replace(township.toString(), "")?.replace(street.toString(), "")
                            ?.replace(doorNumber.toString(), "")
                        val adCode = regeocodeAddress?.adCode
                        // cityCode is adCode with its last two characters set to '0', and
                        // districtCode keeps the full code. For example, "330106" gives cityCode
                        // "330100". adCode needs at least two characters, or setCharAt throws.
                        val sb = StringBuilder(adCode)
                        sb.setCharAt(adCode?.length!! - 1, '0')
                        sb.setCharAt(adCode?.length!! - 2, '0')
                        cityCode = sb.toString()
                        districtCode = adCode
                        binding?.j?.text = address
                        binding?.k?.text = buildName
                        binding?.j?.visibility = View.VISIBLE
                    } else {
                        selectedLocation = null
                    }
                } else {
                    ToastHelper.show(this@AddAddressActivity,"获取地址信息失败")
                }
            }
        })
    }

    /**
     * A successful fix fills the same fields as a reverse geocode, except that buildName comes
     * from aoiName. It then centers the map and schedules the listener setup, just like the
     * prefilled branch of initMap.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                //可在其中解析amapLocation获取相应内容。
                Log.d("地址：定位获取", aMapLocation.toString())
                cityName = aMapLocation.city
                buildName = aMapLocation.aoiName
                address =
                    (aMapLocation.province + aMapLocation.city + aMapLocation.district + aMapLocation.street + aMapLocation.streetNum)
                addressLat = aMapLocation.latitude
                addressLng = aMapLocation.longitude
                // These lines write buildName and address into the same bound views that
                // onActivityResult and onRegeocodeSearched use.
                binding?.k?.text = buildName
                binding?.j?.text = address
                binding?.j?.visibility = View.VISIBLE
                val adCode = aMapLocation.adCode
                // Same derivation as in onRegeocodeSearched: "330106" gives cityCode "330100" and
                // districtCode "330106". A code shorter than two characters throws.
                val sb = StringBuilder(adCode)
                sb.setCharAt(adCode.length - 1, '0')
                sb.setCharAt(adCode.length - 2, '0')
                cityCode = sb.toString()
                districtCode = adCode
                aMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            aMapLocation.latitude,
                            aMapLocation.longitude
                        ), 19f
                    )
                )
                // The delay keeps the camera move above from being reverse-geocoded, so the names
                // from the fix are kept until the user pans.
                Handler().postDelayed({
                    setupGeocodeSearch()
                    setupCameraListener()
                }, 1000)
            } else {
                // On a failed fix the client is stopped and the error is logged, unless the error
                // code is 12. The address fields keep their previous values.
                locationClient.stopLocation()
                val errText =
                    "location Error, ErrCode:" + aMapLocation.errorCode + ", errInfo:" + aMapLocation.errorInfo
                if (aMapLocation.errorCode != 12) {
                    Log.e("AmapError", errText)
                }
            }
        }
    }

    /**
     * Every finished pan or zoom stores the new center as the coordinates right away. It then
     * reverse-geocodes that center with radius 20 in AMAP coordinates, and the result updates the
     * names in onRegeocodeSearched.
     */
    private fun setupCameraListener() {
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {}
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // 获取地图中心点经纬度
                Log.d("滑动地图", cameraPosition.toString())
                addressLat = cameraPosition?.target?.latitude
                addressLng = cameraPosition?.target?.longitude

                // 进行逆地理编码查询
                val query = RegeocodeQuery(
                    LatLonPoint(addressLat!!, addressLng!!),
                    20f,
                    GeocodeSearch.AMAP
                )
                // The query is asynchronous, so the coordinates change before the names do. A
                // submit made in between pairs the new coordinates with the previous names.
                geocodeSearch.getFromLocationAsyn(query)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        binding?.i?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.i?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.i?.onSaveInstanceState(outState)
    }

    /**
     * A new dialog is built on every call and replaces the field. Both button handlers dismiss
     * whichever dialog was built last.
     */
    private fun showNoPermissionDialog(message: String) {
        noPermissionDialog = CommonDialog.Builder(this)
            .setTitle("提醒")
            .setMessage(message)
            .setCancelButton("下次再说") { v: View -> onKeepDeniedClick(v) }
            .setConfirmButton("开启权限") { v: View -> onOpenSettingsClick(v) }
            .create()
        noPermissionDialog.show()
    }

    private fun onKeepDeniedClick(v: View) {
        noPermissionDialog.dismiss()
    }

    /**
     * Opens this app's details page in system settings. Using request code 1001 makes the return
     * trip ask for the permission again in onActivityResult.
     */
    private fun onOpenSettingsClick(v: View) {
        noPermissionDialog.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivityForResult(intent, 1001)
    }

    /**
     * Forwards destruction to the map view so it can release its resources along with the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.i?.onDestroy()
    }
}
