/*
 * Backs an odd-job order screen: each public method runs one ApiRepository call on Dispatchers.IO
 * inside launchRequest, then back in the launching context shows a toast and posts the outcome to
 * a LiveData field that the screen observes. The methods share no state beyond those fields, so
 * they can be called in any order. Every method except getOneOrderList dismisses LoadingDialog on
 * both its success and its error path.
 */
package com.galnotia.user.order

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.OddJobOrderBean
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OddJobSignUpViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds the first record returned by the last single-order query, or null when that query
     * reports a failure.
     */
    val oneOrder = MutableLiveData<OddJobOrderBean.Record?>()
    val cancelResult = MutableLiveData(false)
    val closeResult = MutableLiveData(false)
    /**
     * Carries the price from the last successful addPrice call; it stays 0 until the first
     * success.
     */
    val addPriceResult = MutableLiveData(0)

    /**
     * orderType is only forwarded in the refresh event, while the request itself always passes 2
     * as its first argument.
     */
    fun addPrice(orderType: String, orderNum: String, type: String, price: Int) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.addPrice(2, orderNum, type, price)
            }
            LoadingDialog.Controller.dismiss()
            if (result.status == "ok") {
                ToastHelper.show(getApplication(), "加价成功")
                addPriceResult.value = price
                // Posts on the refreshOrder bus key with the USER_ADD_PRICE tag, so any observer
                // of that key can reload this order after the price change.
                LiveDataBus.with<RefreshOrderBean>("refreshOrder").value =
                    RefreshOrderBean(orderNum, orderType, "USER_ADD_PRICE")
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
           LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), "加价失败，请重试")
            Log.d("OrderDetailsModel", "the error is" + it.message)
        })
    }

    fun cancelOddJobOrder(releaseNum: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.cancelOddJobOrder(2, releaseNum)
            }
            LoadingDialog.Controller.dismiss()
            if (result.status == "ok") {
                // An ok status alone is not success: the boolean data must also be true, otherwise
                // the server message is shown and false is posted.
                if (result.data) {
                    ToastHelper.show(getApplication(), "取消成功")
                    cancelResult.value = true
                } else {
                    ToastHelper.show(getApplication(), result.message)
                    cancelResult.value = false
                }
            } else {
                ToastHelper.show(getApplication(), result.message)
                // Every failure path posts false, and LiveData notifies observers even when the
                // value was already false.
                cancelResult.value = false
            }
        }, {
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), "取消失败，请重试")
            cancelResult.value = false
            Log.d("OddJobSignUpViewModel", "the error is" + it.message)
        })
    }

    fun closeOddJobOrder(releaseNum: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.closeOddJobOrder(2, releaseNum)
            }
            LoadingDialog.Controller.dismiss()
            if (result.status == "ok") {
                // Uses the same two-level check as cancelling, needing both an ok status and true
                // data.
                if (result.data) {
                    ToastHelper.show(getApplication(), "关闭成功")
                    closeResult.value = true
                } else {
                    ToastHelper.show(getApplication(), result.message)
                    closeResult.value = false
                }
            } else {
                ToastHelper.show(getApplication(), result.message)
                closeResult.value = false
            }
        }, {
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), "关闭失败，请重试")
            closeResult.value = false
            Log.d("OddJobSignUpViewModel", "the error is" + it.message)
        })
    }

    fun getOneOrderList(releaseNum: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryOddJobOrderList(2, 1, "", releaseNum)
            }
            if (result.status == "ok") {
                // Only the first record is kept, so the query is expected to return at least one
                // record for this releaseNum.
                oneOrder.value = result.data.records[0]
            } else {
                oneOrder.value = null
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            // Unlike the other error handlers, no toast is shown here; only the null value and a
            // log line signal the failure.
            oneOrder.value = null
            Log.d("OddJobOrderList", "the error is" + it.message)
        })
    }

    companion object
}
