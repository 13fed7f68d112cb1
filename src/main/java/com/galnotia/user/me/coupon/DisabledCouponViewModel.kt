/*
 * Loads one page of coupon records for a given status and posts it to coupons. A refresh starts
 * from the first page, and a load-more continues from currentPage. A failed response or an error
 * posts an empty list so observers always get a value, and it leaves currentPage unchanged.
 */
package com.galnotia.user.me.coupon

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.CouponListBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 失效优惠券
 */
class DisabledCouponViewModel(application: Application) : BaseViewModel(application) {

    val coupons=MutableLiveData<ArrayList<CouponListBean.Record>>()
    /**
     * This is the last page that returned records. It stays 0 until a page comes back non-empty.
     */
    var currentPage=0

    /**
     * This suppresses the lint warning about the length of the log tag used in onError.
     */
    @SuppressLint("LongLogTag")
    fun loadCoupons(loadMode:Int,status:String){
        launchRequest(
            block = {
                val result=withContext(Dispatchers.IO){
                    // Requests page 1 on a refresh (loadMode == 0), otherwise the page after
                    // currentPage; e.g. with currentPage 3 a load-more asks for page 4.
                    ApiRepository.queryCouponList(2,
                        if (loadMode==0) 1 else currentPage+1,status)
                }
                if (result.code=="ok"){
                    val list=result.data.records
                    if (!list.isNullOrEmpty()){
                        // The page only advances when records arrived, so an empty load-more page
                        // makes the next load-more ask for the same page again.
                        currentPage= if (loadMode==0) 1 else currentPage+1
                    }
                    // Each page replaces the previous value rather than adding to it.
                    coupons.value=list
                }else{
                    coupons.value=arrayListOf()
                    ToastHelper.show(getApplication<Application>(),result.message)
                }

            },onError={
                coupons.value=arrayListOf()
                Log.d("DisabledCouponViewModel","the error is"+it.message)
            }
        )
    }

    companion object
}
