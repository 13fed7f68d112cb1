/*
 * Fetches one page of coupon records for a status on Dispatchers.IO and publishes it through
 * couponList, while pageIndex keeps the last page that held records. A refresh (type 0) asks for
 * page 1 and any other type asks for the page after pageIndex. Non-ok responses and errors publish
 * an empty list.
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

class CouponViewModel(application: Application) : BaseViewModel(application) {
    var pageIndex = 0

    val couponList = MutableLiveData<ArrayList<CouponListBean.Record>>()

    @SuppressLint("LongLogTag")
    fun loadCoupons(type: Int, status: String) {
        launchRequest(
            block = {
                val result = withContext(Dispatchers.IO) {
                    //刷新时取第一页，否则取下一页
                    val index = if (type == 0) 1 else pageIndex + 1
                    ApiRepository.queryCouponList(2, index, status)
                }

                if (result.status == "ok") {
                    val couponPage = result.data
                    val list =
                        couponPage.records
                    // An empty page leaves pageIndex unchanged, so the next load-more asks for the
                    // same page again; for example, with pageIndex 2 an empty page 3 keeps it at
                    // 2.
                    if (!list.isNullOrEmpty()) {
                        if (type == 0) {
                            pageIndex = 1
                        } else {
                            pageIndex += 1
                        }
                    }
                    couponList.value = list!!
                } else {
                    // An empty list is still set so observers get a value, and the server message
                    // is shown as a toast.
                    couponList.value = arrayListOf()
                    ToastHelper.show(getApplication(), result.message)
                }
            },
            { error ->
                couponList.value = arrayListOf()
                Log.d("DisabledCouponViewModel", "the error is" + error.message)
            }
        )
    }

    companion object
}
