package com.galnotia.user.order

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.OddJobOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OddJobOrderListViewModel(application: Application) : BaseViewModel(application) {

    // Last page that returned records
    var pageIndex = 0

    val orderList = MutableLiveData<ArrayList<OddJobOrderBean.Record>>()

    val oneOrderList = MutableLiveData<ArrayList<OddJobOrderBean.Record>>()

    fun getOneOrderList(releaseNum : String) {
        launchRequest(
            {
                val result = withContext(Dispatchers.IO) {
                    ApiRepository.queryOddJobOrderList(2,1,"",releaseNum)
                }

                if (result.code == "ok") {
                    oneOrderList.value = result.data.records
                } else {
                    oneOrderList.value = ArrayList()
                    ToastHelper.show(getApplication(), result.message)
                }
            },
            {
                oneOrderList.value = ArrayList()
                Log.d("OddJobOrderList", "the error is" + it.message)
            }
        )
    }

    @SuppressLint("LongLogTag")
    fun getOrderList(pageType : Int){
        launchRequest({
            val result = withContext(Dispatchers.IO){
                var requestPageIndex = 1
                if(pageType == 0){
                    requestPageIndex = 1
                }else{
                    // Any non-zero pageType asks for the page after the last one that returned
                    // records. For example, pageIndex 3 requests page 4.
                    requestPageIndex = pageIndex +1
                }
                ApiRepository.queryOddJobOrderListForPage(2,requestPageIndex,"")
            }

            if(result.code == "ok"){
                val dataList = result.data.records
                // An empty page leaves pageIndex unchanged, so the next load asks for the same
                // page again. pageType 0 always restarts at page 1.
                if(dataList != null && dataList.isNotEmpty()){
                    if(pageType == 0){
                        pageIndex = 1
                    }else{
                        pageIndex ++
                    }
                }
                // The result is posted even when empty, and null records post an empty list.
                orderList.value = dataList ?: ArrayList()
            }else{
                // Failures still post an empty list, so every request produces a value for
                // observers.
                orderList.value = ArrayList()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
             orderList.value = ArrayList()
            Log.d("OddJobOrderList","the error is" +  it.message)
        })


    }

    companion object
}
