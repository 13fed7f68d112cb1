/*
 * Runs the payment screen's server calls for balance, coupons, user info, WeChat sign, payment and
 * payment status, and publishes their results through LiveData fields. Each method passes
 * launchRequest a block that runs the repository call on Dispatchers.IO, then checks result.code
 * against "ok" in launchRequest's own context. Success writes the data to a LiveData field, or for
 * user info to PreferenceStore; any other code toasts the server message. Exceptions thrown from
 * the block go to the second argument, either a handler object or an inline lambda.
 */
package com.galnotia.user.pay

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.CouponBean
import com.galnotia.user.bean.OtherPayBean
import com.galnotia.user.bean.QueryPayResult
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayViewModel(application: Application) : BaseViewModel(application) {

    companion object

    /**
     * Only set on success, so a failed request leaves the previous value in place.
     */
    val balance = MutableLiveData<Double>()
    val wxSign = MutableLiveData<String>("")
    val payResult = MutableLiveData<OtherPayBean>()
    val queryResult = MutableLiveData<QueryPayResult>()
    /**
     * Set to an empty list on both a non-ok code and a thrown error, so observers get a value
     * either way.
     */
    val couponList = MutableLiveData<ArrayList<CouponBean>>()

    /**
     * Reads the same user info query as getUserInfo but keeps only its amount field.
     */
    fun getBalance() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryUserInfo(1)
            }
            if (result.code == "ok") {
                balance.value = result.data.amount
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, BalanceErrorHandler)
    }

    fun getCouponList() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryAllCouponList(2, "AVAILABLE")
            }
            if (result.code == "ok") {
                couponList.value = result.data
            } else {
                couponList.value = ArrayList()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            couponList.value = ArrayList()
            Log.d("PayViewModel", "the error is${it.message}")
        })
    }

    /**
     * Stores the whole data object under "userInfo" in PreferenceStore rather than in a LiveData
     * field.
     */
    fun getUserInfo() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryUserInfo(1)
            }
            if (result.code == "ok") {
                PreferenceStore.obtain(getApplication()).putObject("userInfo", result.data)
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            ToastHelper.show(getApplication(), "获取用户信息失败")
            Log.d("PayViewModel", "the error is${it.message}")
        })
    }

    /**
     * On success the loading dialog is not dismissed here; it is closed only on a non-ok code or,
     * through LoadingErrorHandler, on a thrown error.
     */
    fun getWxSign(appId: String, timeStamp: String, nonceStr: String, prepayId: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.requestWxSign(2, appId, timeStamp, nonceStr, prepayId)
            }
            if (result.code == "ok") {
                wxSign.value = result.data!!
            } else {
                LoadingDialog.Controller.dismiss()
                ToastHelper.show(getApplication(), result.message)
            }
        }, LoadingErrorHandler)
    }

    /**
     * On success payResult receives an OtherPayBean, the type queryPayResult takes to look up the
     * order.
     */
    fun pay(channelType: String, payType: String, amount: Double, couponId: Int, userType: String, pwd: String, orderNum: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.pay(2, channelType, payType, amount, couponId, userType, pwd, orderNum)
            }
            if (result.code == "ok") {
                payResult.value = result.data!!
            } else {
                LoadingDialog.Controller.dismiss()
                ToastHelper.show(getApplication(), result.message)
            }
        }, PayErrorHandler)
    }

    /**
     * Only bean.orderNum is sent; a thrown error closes the dialog and shows a fixed failure
     * toast.
     */
    fun queryPayResult(bean: OtherPayBean) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryPayResult(2, bean.orderNum)
            }
            if (result.code == "ok") {
                queryResult.value = result.data!!
            } else {
                LoadingDialog.Controller.dismiss()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), "支付失败")
            Log.d("PayViewModel", "the error is${it.message}")
        })
    }
}
