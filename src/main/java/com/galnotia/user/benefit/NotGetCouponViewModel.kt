/*
 * Runs the coupon list and claim requests for NotGetCouponFragment on Dispatchers.IO through
 * launchRequest, then publishes the outcomes as LiveData. couponList gets result.data on an "ok"
 * status and an empty list on any other status or on an error. couponResult carries the index of a
 * row whose claim succeeded.
 */
package com.galnotia.user.benefit

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.NotGetCouponBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotGetCouponViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        private const val TAG = "DisabledCouponViewModel"
    }

    val couponList = MutableLiveData<ArrayList<NotGetCouponBean>>()

    /**
     * -1 means no claim yet, and the fragment's observer skips it.
     */
    val couponResult = MutableLiveData<Int>(-1)

    //领取优惠券
    fun receiveCoupon(index: Int, couponId: Int) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.claimCoupon(2, couponId)
            }

            // Closes the dialog the fragment opened before calling receiveCoupon; the error path
            // closes it as well.
            LoadingDialog.Controller.dismiss()
            if (result.status == "ok") {
                ToastHelper.show(getApplication(), "领取成功")
                // Set only on success, so a failed claim leaves its row in the list.
                couponResult.value = index
            } else {
                ToastHelper.show(getApplication(), result.msg)
            }
        }, {
            LoadingDialog.Controller.dismiss()
            Log.d(TAG, "the error is${it.message}")
        })
    }

    //未领取优惠券列表
    fun loadNotGetCouponList() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryNotGetCouponList(2)
            }

            if (result.status == "ok") {
                couponList.value = result.data
            } else {
                couponList.value = arrayListOf()
                ToastHelper.show(getApplication(), result.msg)
            }
        }, {
            couponList.value = arrayListOf()
            Log.d(TAG, "the error is${it.message}")
        })
    }
}
