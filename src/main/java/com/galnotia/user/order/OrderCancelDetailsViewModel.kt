/*
 * Loads one order's details for the cancel-details screen. The request runs on the IO dispatcher;
 * an "ok" status puts the payload into orderDetailsLiveData, and any other status shows the server
 * message as a toast.
 */
package com.galnotia.user.order

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderCancelDetailsViewModel(application: Application) : BaseViewModel(application) {

    val orderDetailsLiveData = MutableLiveData<OrderDetailsBean>()

    fun getOrderDetails(orderNum: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                // The first argument is fixed at 1 for every call.
                ApiRepository.queryOrderDetails(1, orderNum)
            }
            if (result.status == "ok") {
                orderDetailsLiveData.value = result.data
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            // Thrown errors are only logged. No toast is shown and the LiveData is not updated, so
            // the screen keeps its empty rows.
            Log.d("OrderCancelDetails", "the error is" + it.message)
        })
    }

    companion object {

    }
}
