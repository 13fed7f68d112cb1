/*
 * Holds home-screen state: a one-shot AMap location request and two server lists published as
 * LiveData. startLocation builds the client and registers this object as its listener.
 * onLocationChanged turns a successful fix into customLocationBean, stops the client and then
 * calls loadOpenStations. Both loaders run an ApiRepository query on the IO dispatcher inside
 * launchRequest. Each posts the returned list, or an empty list when the code is not "ok" or the
 * request fails.
 */
package com.galnotia.user.home

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.bean.OpenStationBean
import com.galnotia.user.bean.WorkOrderEvaluateBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 首页viewModel
 */
class HomeViewModel(application: Application) : BaseViewModel(application), AMapLocationListener {
    //高德地图定位客户端
    lateinit var locationClient: AMapLocationClient
    val workOrderEvaluates = MutableLiveData<ArrayList<WorkOrderEvaluateBean>>()
    val openStations = MutableLiveData<ArrayList<OpenStationBean>>()

    //定位得到的位置信息
    lateinit var customLocationBean: CustomLocationBean

    /**
     * 开启位置监控
     */
    fun startLocation(context: Context) {
        // Consent flags are recorded before the client is constructed, because the AMap SDK
        // expects privacy consent to come first.
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        // Each call replaces locationClient with a new client.
        locationClient = AMapLocationClient(context)
        //初始化定位参数
        val option = AMapLocationClientOption()
        //给客户端设置监听回调
        locationClient.setLocationListener(this)
        //声明一个option设置定位模式
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //单次定位并返回地址信息
        option.isOnceLocation = true
        // Address data is needed because onLocationChanged reads adCode, province, city and
        // district from the fix.
        option.isNeedAddress = true
        //给客户端设置option
        locationClient.setLocationOption(option)
        //开启定位
        locationClient.startLocation()
    }

    /**
     * 加载开放站点
     */
    fun loadOpenStations() {
        // The first lambda performs the request; the second lambda handles failures by clearing
        // the list and logging.
        launchRequest({
            val result =
                withContext(Dispatchers.IO) {
                    ApiRepository.queryOpenStations(2)
                }
            // Only the code "ok" counts as success; any other code clears the list and shows the
            // server message as a toast.
            if (result.code == "ok") {
                openStations.value = result.data
            } else {
                openStations.value = arrayListOf()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            openStations.value = arrayListOf()
            Log.d("MasterListViewModel", "the error is" + it.message)
        })
    }

    /**
     * 加载工单评价
     */
    fun loadWorkOrderEvaluate() {
        // Works the same way as loadOpenStations, but fills workOrderEvaluates.
        launchRequest({
            val result =
                withContext(Dispatchers.IO) {
                    ApiRepository.queryWorkOrderEvaluate(2, 15)
                }
            if (result.code == "ok") {
                workOrderEvaluates.value = result.data
            } else {
                workOrderEvaluates.value = arrayListOf()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            workOrderEvaluates.value = arrayListOf()
            Log.d("MasterListViewModel", "the error is" + it.message)
        })
    }

    //接收定位回调的接口
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // A null location is ignored, and the client is not stopped in that case.
        if (null != amapLocation) {
            when (amapLocation.errorCode) {
                AMapLocation.LOCATION_SUCCESS -> {
                    //定位成功回调信息，设置相关消息
                    Log.d("定位结果", amapLocation.toString())
                    val adCodeStringBuilder = StringBuilder(amapLocation.adCode)
                    // Overwrites the last two characters of adCode with '0', so "110105" becomes
                    // "110100". That value replaces the SDK's cityCode; adCode must have at least
                    // three characters.
                    adCodeStringBuilder.setCharAt(amapLocation.adCode.length - 1, '0')
                    adCodeStringBuilder.setCharAt(amapLocation.adCode.length - 2, '0')
                    amapLocation.cityCode = adCodeStringBuilder.toString()
                    // Keeps the first three characters and appends "000", so "110105" gives
                    // "110000". This value is passed fourth, while the rewritten cityCode is
                    // passed sixth.
                    val cityCode = StringBuilder(amapLocation.adCode).substring(0, 3) + "000"
                    customLocationBean = CustomLocationBean(
                        amapLocation.latitude, amapLocation.longitude, amapLocation.province,
                        cityCode, amapLocation.city, amapLocation.cityCode, amapLocation.district,
                        amapLocation.adCode
                    )
                    locationClient.stopLocation()
                    // Open stations are requested only after a successful fix, and never from the
                    // failure branches.
                    loadOpenStations()
                }
                // Error code 12 stops the client without logging, unlike the other failure codes.
                12 -> {
                    locationClient.stopLocation()
                }
                else -> {
                    locationClient.stopLocation()
                    //定位有误
                    Log.e(
                        "AmapError",
                        "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo
                    )
                }
            }
        }
    }

    companion object {
    }
}
