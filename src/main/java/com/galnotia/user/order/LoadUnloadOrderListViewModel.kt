/*
 * Fetches load and unload orders through ApiRepository on the IO dispatcher, then publishes them
 * on two LiveData streams: one for a lookup by order number and one for a paged list. Both methods
 * run through launchRequest, and both publish an empty list when the response code is not "ok" or
 * when the request throws, showing the server message as a toast in the first case. The page field
 * links successive list calls.
 */
package com.galnotia.user.order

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

class LoadUnloadOrderListViewModel(application: Application) : BaseViewModel(application) {

    companion object

    /**
     * Last page that returned records; starts at 0, and an empty page leaves it unchanged, so the
     * next "load more" call asks for that same page again.
     */
    var page = 0

    val orderListLiveData = MutableLiveData<ArrayList<LoadUnLoadOrderBean.Record>>()

    val oneOrderLiveData = MutableLiveData<ArrayList<LoadUnLoadOrderBean.Record>>()





    /**
     * @param orderNum :货运订单编号
     * @param orderStatus :订单状态
     */
     @SuppressLint("LongLogTag")
    fun getOneOrder( orderStatus: List<String> , orderNum: String,evaluateFlag: Boolean?,paymentFlag: Boolean?) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                    ApiRepository.queryLoadUnLoadOrder(1,  1, orderStatus, orderNum, evaluateFlag,paymentFlag)
            }
            if (result.code == "ok") {
                oneOrderLiveData.value = result.data.records
            } else {
                // The non-ok branch and the error callback below both replace the stream's value
                // with an empty list rather than keeping the previous order.
                oneOrderLiveData.value = arrayListOf()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            oneOrderLiveData.value = arrayListOf()
            Log.d("LoadUnloadOrderListViewModel", "the error is" + it.message)
        })

    }


    /**
     * @param pageType :0 加载第一页，否则加载下一页
     * @param orderStatus :订单状态
     */
     @SuppressLint("LongLogTag")
    fun getOrderList( pageType: Int ,  orderStatus: List<String> , evaluateFlag: Boolean?,paymentFlag: Boolean?) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                // Example: with page at 2, pageType 0 requests page 1 and any other pageType
                // requests page 3.
                val pageNum = if (pageType == 0) {
                    1
                } else {
                    //当前需要加载的页数
                    page+1
                }
                    ApiRepository.queryLoadUnLoadOrderList(1  ,  pageNum, orderStatus,evaluateFlag,paymentFlag)
            }
            if (result.code == "ok") {
                val orderRecords=result.data.records
                //设置获取到的页数
                if (!orderRecords.isNullOrEmpty()) {
                    page = if (pageType == 0) 1 else page + 1
                }
                //传递获取到的数据
                orderListLiveData.value = orderRecords
            } else {
                // Publishes an empty list on failure while page keeps its value, so a later "load
                // more" call retries the same page number.
                orderListLiveData.value = arrayListOf()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            orderListLiveData.value = arrayListOf()
            Log.d("LoadUnloadOrderListViewModel", "the error is" + it.message)
        })
    }






}
