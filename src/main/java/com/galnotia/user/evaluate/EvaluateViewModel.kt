/*
 * Loads an order's master info and submits a rating for that order, running each network call on
 * Dispatchers.IO inside launchRequest, whose second block handles thrown errors. getOrderDetails
 * publishes the master info through orderDetails, or shows the server message when the status
 * isn't "ok". postEvaluate dismisses the loading dialog first. On success it broadcasts a refresh
 * event on the "refreshOrder" bus key and calls finish; otherwise it toasts the server message.
 */
package com.galnotia.user.evaluate

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.bean.OrderEvaluateBean
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EvaluateViewModel(application: Application) : BaseViewModel(application) {

    companion object

    /**
     * Set only after a query that returns "ok", so observers never receive a value from a failed
     * request.
     */
    val orderDetails = MutableLiveData<OrderDetailsBean.MasterInfo>()

    fun getOrderDetails(orderNum: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryOrderDetails(
                    1,
                    orderNum
                )
            }
            if (result.status == "ok") {
                orderDetails.value = result.data.masterInfo
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            Log.d("OrderDetailsModel", "the error is" + it.message)
        })
    }

    fun postEvaluate(
        mobilePhone: String, orderNum: String, ratingComment: String,
        ratingOptionList: ArrayList<OrderEvaluateBean>, orderType: String
    ) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.postEvaluate(2, mobilePhone, orderNum, ratingComment,ratingOptionList)
            }
            LoadingDialog.dismiss()
            if (result.status == "ok") {
                // A rating counts as done only when the status is "ok" and the data flag is true;
                // if either check fails, the server message is shown.
                if (result.data) {
                    ToastHelper.show(getApplication(), "评价成功")
                    // Sends the order number, the order type and the "USER_EVALUATE_ORDER" action
                    // to observers of the "refreshOrder" key.
                    LiveDataBus.with<RefreshOrderBean>("refreshOrder").value =
                        RefreshOrderBean(orderNum, orderType, "USER_EVALUATE_ORDER")
                    finish()
                } else {
                    ToastHelper.show(getApplication(), result.message)
                }
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            LoadingDialog.dismiss()
            ToastHelper.show(getApplication(), it.message.toString())
            Log.d("CreateLoadUnloadOrder", "the error is" + it.message)
        })
    }

}
