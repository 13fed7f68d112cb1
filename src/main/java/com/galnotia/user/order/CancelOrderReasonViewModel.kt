/*
 * Sends the chosen cancellation reasons for an order to the backend on the IO dispatcher, then
 * reports the outcome on screen. A confirmed cancellation posts a "cancelOrderSuccess" flag and a
 * "refreshOrder" event on LiveDataBus, then finishes the screen. Any other reply shows the
 * server's message. A thrown error shows a generic failure toast.
 */
package com.galnotia.user.order

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.CancelOrderReason
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CancelOrderReasonViewModel(application: Application) : BaseViewModel(application) {

    companion object

    val cancelSuccess = MutableLiveData<Boolean>(false)

    /**
     * orderType is not sent in the request. It only travels in the refresh event posted after a
     * successful cancel.
     */
    fun cancelOrder(orderType: String, reasonList: ArrayList<CancelOrderReason>, orderNum: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.cancelOrder(
                    2,
                    reasonList, orderNum
                )
            }
            // The loading dialog is dismissed before branching, so it closes on every reply,
            // whatever the result.
            LoadingDialog.Controller.dismiss()
            if (result.code == "ok") {
                // Success needs both code "ok" and a true data flag. An "ok" reply with false data
                // falls through to the server message.
                if (result.data) {
                    LiveDataBus.with<Boolean>("cancelOrderSuccess").value = true
                    ToastHelper.show(getApplication(), "取消成功")

                    // Observers of "refreshOrder" receive the order number, its type and the
                    // "USER_CANCEL_ORDER" tag.
                    LiveDataBus.with<RefreshOrderBean>("refreshOrder").value = RefreshOrderBean(
                        orderNum,
                        orderType,
                        "USER_CANCEL_ORDER"
                    )
                    finish()
                } else {
                    ToastHelper.show(getApplication(), result.message)
                }
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), "取消订单失败，请重试")
            Log.d("CancelOrderReason", "the error is" +  it.message)
        })
    }
}
