/*
 * Fetches one page of orders on the IO dispatcher and publishes it through orders for the fragment
 * to observe. It remembers the last page that returned records, so a refresh asks for page 1 and a
 * load-more asks for the page after that one. Failures and errors publish an empty list.
 */
package com.galnotia.user.me.invoicing

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.LoadUnLoadOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadUnloadOrderInvoiceViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Stays 0 until a reply with records arrives. Only a non-empty reply moves it.
     */
    var page = 0
    val orders = MutableLiveData<ArrayList<LoadUnLoadOrderBean.Record>>()

    @SuppressLint("LongLogTag")
    fun fetchOrders(type: Int, orderStatus: List<String>,evaluateFlag:Boolean?,paymentFlag:Boolean) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                // Example: after pages 1 and 2 have loaded, page is 2, so a load-more asks for 3
                // while a refresh asks for 1.
                val pageNumber = if (type == REFRESH) 1 else page + 1
                ApiRepository.queryLoadUnLoadOrderList(1,pageNumber,orderStatus,evaluateFlag,paymentFlag)
            }
            if (result.status == "ok") {
                val list = result.data.records
                // An empty reply leaves page unchanged, so the next load-more asks for the same
                // page again.
                if (!list.isNullOrEmpty()) {
                    page = if (type == REFRESH) 1 else page + 1
                }
                orders.value = list
            } else {
                // Failures still post a list, so the observer still dismisses the dialog and
                // finishes the refresh.
                orders.value = arrayListOf()
                ToastHelper.show(getApplication(), result.message)
            }
        }, onError = {
            orders.value = arrayListOf()
            Log.d(TAG, "the error is" + it.message)
        })
    }

    companion object {
        /**
         * Must stay equal to the fragment's REFRESH (both 0), because type is compared against
         * this copy.
         */
        private const val REFRESH = 0
        private const val TAG = "LoadUnloadOrderListViewModel"
    }
}
