/*
 * Fetches one page of orders at a time through ApiRepository on the IO dispatcher and posts the
 * records to orderListLiveData for the fragment to observe. A failed request posts an empty list,
 * so the observer still runs and can close its loading state.
 */
package com.galnotia.user.me.invoicing

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.OddJobOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.net.ApiResult
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OddJobOrderInvoiceViewModel(application: Application) : BaseViewModel(application) {
    companion object

    val orderListLiveData = MutableLiveData<ArrayList<OddJobOrderBean.Record>>()
    /**
     * The last page that returned records; it stays 0 until a non-empty page arrives.
     */
    var pageNum = 0

    fun loadOrders(type: Int, orderStatus: String, invoicingFlag: Boolean) {
        launchRequest({
            var result: ApiResult<OddJobOrderBean>? = null
            withContext(Dispatchers.IO) {
                result = ApiRepository.queryOddJobOrderNotInvoiceList(
                    2,
                    if (type == 0) 1 else pageNum + 1,
                    orderStatus,
                    invoicingFlag
                )
            }
            if (result!!.code == "ok") {
                if (result!!.data.records?.isNotEmpty() == true) {
                    pageNum = if (type == 0) {
                        1
                    } else {
                        pageNum + 1
                    }
                }
                orderListLiveData.value = result!!.data.records
            } else {
                // A non-ok code still posts an empty list so the fragment ends its refresh, then
                // shows the server message.
                orderListLiveData.value = ArrayList()
                ToastHelper.show(getApplication(), result!!.message)
            }
        }, {
            orderListLiveData.value = ArrayList()
            Log.d("OddJobOrderInvoice","the error is"+it.message)
        })
    }
}
