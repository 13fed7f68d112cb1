/*
 * Sends the franchise application through ApiRepository.joinGalnotia on the IO dispatcher. When
 * the call returns, it dismisses the loading dialog the activity opened and reports the outcome
 * with toasts. Only a status of "ok" together with data true counts as success and finishes the
 * page, and every other result shows the server's message. An exception goes to launchRequest's
 * error handler, which also dismisses the dialog and toasts the exception message.
 */
package com.galnotia.user.me.join

import android.app.Application
import android.util.Log
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.net.ApiResult
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 该类表示城市合伙人页面的ViewModel，负责处理加入事务的逻辑
class CityJoinViewModel(application: Application) : BaseViewModel(application) {

    // 定义伴生对象，可以在这里放一些静态属性或方法
    companion object {
    }

    // 提交加入代理的请求
    fun cityJoin(
        cooperationType: String,  // 合作类型
        provincesCode: String,    // 省份代码
        provincesName: String,    // 省份名称
        cityCode: String,         // 城市代码
        cityName: String,         // 城市名称
        districtCode: String,     // 区县代码
        districtName: String,     // 区县名称
        detailedAddress: String,  // 详细地址
        latitude: Double,         // 纬度
        longitude: Double,        // 经度
        outletsName: String,      // 网点名称
        fullName: String,         // 全名
        phoneNumber: String,      // 电话号码
        cooperationDetails: String, // 合作详情
        picture: ArrayList<String> // 图片列表
    ) {
        // 调用 launchRequest 函数发起请求
        launchRequest({
            // result is only read after withContext returns, so an exception from joinGalnotia never
            // reaches the reads below.
            lateinit var result: ApiResult<Boolean>
            // 在 IO 线程调用 ApiRepository 的 joinGalnotia 方法提交加入代理的请求
            withContext(Dispatchers.IO) {
                result = ApiRepository.joinGalnotia(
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

            // Dismissing before the branches means every path that returns a result closes the
            // dialog.
            LoadingDialog.dismiss()
            // 判断请求结果是否成功
            if (result.status == "ok") {
                // A status of "ok" with data false still counts as a failure, so the server
                // message is shown and the page stays open.
                val data: Boolean = result.data
                if (data) {
                    // 如果成功，显示成功提示并关闭当前页面
                    ToastHelper.show(getApplication(), "提交成功")
                    finish()
                } else {
                    // 如果失败，显示失败提示
                    ToastHelper.show(getApplication(), result.message)
                }
            } else {
                // 如果失败，显示失败提示
                ToastHelper.show(getApplication(), result.message)
            }
        }, { e ->
            LoadingDialog.dismiss()
            // 处理请求失败的情况
            ToastHelper.show(getApplication(), "${e.message}")
            // Only the exception message is logged at debug level, not the stack trace.
            Log.d("RechargeViewModel", "the error is" + e.message)
        })
    }
}
