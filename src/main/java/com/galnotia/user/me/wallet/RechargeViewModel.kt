/*
 * Loads recharge options, asks the server for a WeChat payment signature, places a recharge
 * payment and queries its result. Each call runs an ApiRepository request on the IO dispatcher
 * inside launchRequest, then publishes the data to its LiveData on the main path. A response
 * counts as success only when its code is "ok"; otherwise the server message is shown as a toast.
 * The sign, pay and query paths also dismiss the shared LoadingDialog on any failure.
 */
package com.galnotia.user.me.wallet

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.OtherPayBean
import com.galnotia.user.bean.QueryPayResult
import com.galnotia.user.bean.RechargeBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RechargeViewModel(application: Application) : BaseViewModel(application) {
    val rechargeList = MutableLiveData<ArrayList<RechargeBean>>()
    /**
     * Starts with an empty string, so observers receive a value as soon as they attach, before any
     * signature arrives.
     */
    val wxSign = MutableLiveData("")
    /**
     * Set by userRecharge; its orderNum is what queryPayResult later sends.
     */
    val rechargeResult = MutableLiveData<OtherPayBean>()
    val payResult=MutableLiveData<QueryPayResult>()

    fun getRechargeList() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                // Every repository call in this class passes 2 as its first argument.
                ApiRepository.queryRechargeList(2)
            }
            // A non-"ok" code leaves rechargeList unchanged. Thrown errors go to the second lambda
            // and are only logged, so the user sees no message.
            if (result.code == "ok") {
                rechargeList.value = result.data
            } else
                ToastHelper.show(getApplication(), result.message)
        }, { error ->
            Log.d("RechargeViewModel", "the error is" + error.message)
        })
    }

    fun getWxSign(appId: String, timeStamp: String, nonceStr: String, prepayId: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.requestWxSign(
                    2,
                    appId,
                    timeStamp,
                    nonceStr,
                    prepayId
                )
            }
            if (result.code == "ok") {
                wxSign.value = result.data!!
            } else {
                LoadingDialog.dismiss()
                ToastHelper.show(getApplication(), result.message)
            }
        }, { error ->
            LoadingDialog.dismiss()
            Log.d("PayViewModel", "the error is" + error.message)
        })
    }

    /**
     * Looks up the payment by the order number of the given bean and publishes the server's answer
     * to payResult.
     */
    fun queryPayResult(bean: OtherPayBean) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryPayResult(
                    2,bean.orderNum
                )
            }
            if (result.code == "ok") {
                payResult.value=result.data!!
            } else {
                LoadingDialog.dismiss()
                ToastHelper.show(getApplication(), result.message)
            }
        }, { error ->
            LoadingDialog.dismiss()
            // Only this error path shows a toast. The other error handlers here only log.
            ToastHelper.show(getApplication(), "支付失败")
            Log.d("PayViewModel", "the error is" + error.message)
        })
    }

    fun userRecharge(
        channelType: String, payType: String, rechargeAmount: Double,
        rechargeType: Int, userType: String, pwd: String, orderNum: String
    ) {
        // Forwards every argument unchanged and in order after the leading 2, including pwd.
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.pay(
                    2,
                    channelType,
                    payType,
                    rechargeAmount,
                    rechargeType,
                    userType,
                    pwd,
                    orderNum
                )
            }
            if (result.code == "ok") {
                rechargeResult.value = result.data!!
            } else {
                LoadingDialog.dismiss()
                ToastHelper.show(getApplication(), result.message)
            }
        }, { error ->
            LoadingDialog.dismiss()
            Log.d("PayViewModel", "the error is" + error.message)
        })
    }

    companion object

}
