/*
 * Submits a station join application and uploads a station photo through ApiRepository, each
 * inside launchRequest with a success block and a failure block. Each repository call runs on
 * Dispatchers.IO, and its result is handled after withContext returns. Both blocks of both methods
 * dismiss LoadingDialog before reacting. A successful upload publishes the returned value in
 * picUrl, and a successful join shows a toast and calls finish().
 */
package com.galnotia.user.me.join

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StationJoinViewModel(application: Application) : BaseViewModel(application) {
    companion object {
    }

    /**
     * Starts as an empty string and is replaced only by a successful uploadStationPhoto, so a
     * failed upload leaves the previous value in place.
     */
    val picUrl = MutableLiveData<String>("")

    fun stationJoin(
        cooperationType: String,
        provincesCode: String,
        provincesName: String,
        cityCode: String,
        cityName: String,
        districtCode: String,
        districtName: String,
        detailedAddress: String,
        latitude: Double,
        longitude: Double,
        outletsName: String,
        fullName: String,
        phoneNumber: String,
        cooperationDetails: String,
        picture: ArrayList<String>
    ) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.joinGalnotia(
                    2,
                    cooperationType,
                    provincesCode,
                    provincesName,
                    cityCode,
                    cityName,
                    districtCode,
                    districtName,
                    detailedAddress,
                    latitude,
                    longitude,
                    outletsName,
                    fullName,
                    phoneNumber,
                    cooperationDetails,
                    picture
                )
            }
            LoadingDialog.Controller.dismiss()
            // Success needs both the code "ok" and data true; code "ok" with data false, or any
            // other code, shows the server message and leaves the screen open.
            if (result.code == "ok") {
                if (result.data) {
                    ToastHelper.show(getApplication(), "提交成功")
                    finish()
                } else {
                    ToastHelper.show(getApplication(), result.message)
                }
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            // Exceptions from the request land here, so the dialog is dismissed and the exception
            // message is shown as a toast.
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), it.message.toString())
            Log.d("RechargeViewModel", "the error is" + it.message)
        })
    }

    fun uploadStationPhoto(photoPath: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.uploadFile(2, photoPath, "station_pic")
            }
            LoadingDialog.Controller.dismiss()
            if (result.code == "ok") {
                picUrl.value = result.data
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            // A thrown upload error is only logged, with no toast, and picUrl stays unchanged.
            LoadingDialog.Controller.dismiss()
            Log.d("StationJoinViewModel", "the error is" + it.message)
        })
    }

}
