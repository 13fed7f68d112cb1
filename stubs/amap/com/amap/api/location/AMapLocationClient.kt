// Stand-in for the AMap location SDK (a device): reports the position that stubs/amap/location.properties gives.
package com.amap.api.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import java.io.File
import java.util.Properties

/**
 * Each key of the setting is overridable by the system property amap.location.<key>; while the app
 * lacks the location permission the fix is error 12.
 */
class AMapLocationClient(context: Context) {
    private val context = context.applicationContext
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()
    private var started = false

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    /** One fix, delivered on the main looper unless stopLocation comes first. */
    fun startLocation() {
        started = true
        val location = if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) position() else AMapLocation(12, "缺少定位权限")
        Handler(Looper.getMainLooper()).post { if (started) listener?.onLocationChanged(location) }
    }

    fun stopLocation() {
        started = false
    }

    private fun position(): AMapLocation {
        val setting = Properties()
        File("stubs/amap/location.properties").reader(Charsets.UTF_8).use { setting.load(it) }
        fun get(key: String) = System.getProperty("amap.location.$key") ?: setting.getProperty(key, "")
        return AMapLocation(0, "success").apply {
            latitude = get("latitude").toDouble()
            longitude = get("longitude").toDouble()
            if (option.isNeedAddress) {
                province = get("province")
                city = get("city")
                district = get("district")
                street = get("street")
                streetNum = get("streetNum")
                aoiName = get("aoiName")
                adCode = get("adCode")
                cityCode = get("cityCode")
            }
        }
    }

    /** The app's privacy consent for the SDK; a device has nothing to do with it. */
    companion object {
        fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {}

        fun updatePrivacyAgree(context: Context, isAgree: Boolean) {}
    }
}

class AMapLocationClientOption {
    var locationMode = AMapLocationMode.Hight_Accuracy
    var isOnceLocation = false
    var isNeedAddress = true

    enum class AMapLocationMode { Hight_Accuracy }
}

interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}

class AMapLocation(val errorCode: Int, val errorInfo: String) {
    var latitude = 0.0
    var longitude = 0.0
    var province = ""
    var city = ""
    var district = ""
    var street = ""
    var streetNum = ""
    var aoiName = ""
    var adCode = ""
    var cityCode = ""

    override fun toString() =
        "AMapLocation{errorCode=$errorCode, $latitude,$longitude $province$city$district$street$streetNum $aoiName adCode=$adCode cityCode=$cityCode}"

    companion object {
        const val LOCATION_SUCCESS = 0
    }
}
