/*
 * Fetches order details, odd-job details, a virtual phone number and the master's latest add-price
 * from ApiRepository, and sends three price actions: raise the price, agree to the master's raise,
 * and refuse it. Every method has the same shape. launchRequest gets a success block that runs the
 * repository call inside withContext(Dispatchers.IO) and then checks result.code == "ok", plus an
 * error block that logs the throwable's message. Query results go into the MutableLiveData fields
 * for the screen to observe, and a non-ok code shows the server's message as a toast. The raise
 * and agree actions also send a RefreshOrderBean on LiveDataBus key "refreshOrder" so other
 * screens can reload that order.
 */
package com.galnotia.user.order

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.MasterLatestAddPriceBean
import com.galnotia.user.bean.OddJobDetailsBean
import com.galnotia.user.bean.OrderDetailsBean
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderDetailsViewModel(application: Application) : BaseViewModel(application) {

    companion object

    val orderDetailsData = MutableLiveData<OrderDetailsBean>()
    val oddJobOrderData = MutableLiveData<OddJobDetailsBean>()
    val virtualPhoneData = MutableLiveData<String>("")
    val addPriceFlag = MutableLiveData<Boolean>(false)
    /**
     * Only ever set to true in this class, in agreeMasterAddPrice for this flag and
     * disAgreeMasterAddPrice for the next one. Nothing here resets either flag, so once true it
     * stays true for the life of this view model.
     */
    val agreeAddPriceFlag = MutableLiveData<Boolean>(false) //已经同意师傅加价
    val disagreeAddPriceFlag = MutableLiveData<Boolean>(false) //已经拒绝师傅加价
    val masterLatestAddPriceData = MutableLiveData<MasterLatestAddPriceBean>()

    fun getOrderDetails(orderNum: String) {
        launchRequest({
            val result =
                withContext(Dispatchers.IO) { ApiRepository.queryOrderDetails(1, orderNum) }
            if (result.code == "ok") {
                // setValue is only allowed on the main thread, so the coroutine that launchRequest
                // starts must run there. Only the repository call inside withContext runs on IO.
                orderDetailsData.value = result.data
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            Log.d("OrderDetailsModel", "the error is" + it.message)
        })
    }


    fun getOddJobOrderDetails(releaseNum: String) {
        launchRequest({
            val result =
                withContext(Dispatchers.IO) { ApiRepository.queryOddJobOrderDetails(2, releaseNum) }
            if (result.code == "ok") {
                oddJobOrderData.value = result.data
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            // Query failures are only logged, so the user sees no toast, unlike the price actions
            // below.
            Log.d("OrderDetailsModel", "the error is" + it.message)
        })
    }

    /**
     * 获取虚拟号码
     */
    fun getVirtualPhone(
        cityCode: String,
        clientPhoneNum: String,
        masterPhoneNum: String,
        orderNum: String
    ) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryVirtualPhone(
                    2,
                    cityCode,
                    clientPhoneNum,
                    masterPhoneNum,
                    orderNum
                )
            }
            if (result.code == "ok") {
                virtualPhoneData.value = result.data
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            Log.d("OrderDetailsModel", "the error is" + it.message)
        })
    }

    /**
     * 发起加价
     */
    fun addPrice(orderType: String, orderNum: String, type: String, amount: Int) {
        // orderType is not sent to the server. It only travels in the RefreshOrderBean so that
        // refreshOrder listeners know which kind of order to reload.
        launchRequest({
            val result = withContext(Dispatchers.IO) {

                ApiRepository.addPrice(2, orderNum, type, amount)
            }
            // Dismissed before the code is checked and again in the error block. Any loading
            // dialog shown before this call therefore closes on success, on a server refusal, and
            // on an exception.
            LoadingDialog.Controller.dismiss()
            if (result.code == "ok") {
                ToastHelper.show(getApplication(), "加价成功")
                // Sent with the tag "USER_ADD_PRICE". agreeMasterAddPrice uses the same key with
                // "AGREE_ADD_PRICE", so listeners must tell the two apart by that tag.
                LiveDataBus.with<RefreshOrderBean>("refreshOrder")
                    .value = RefreshOrderBean(orderNum, orderType, "USER_ADD_PRICE")
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), "加价失败，请重试")
            Log.d("OrderDetailsModel", "the error is" + it.message)
        })
    }


    /**
     * 同意师傅加价
     */
    fun agreeMasterAddPrice(
        orderType: String,
        orderNum: String,
        type: String,
        amount: Int,
        addPriceId: Int
    ) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.agreeMasterAddPrice(
                    2,
                    orderNum,
                    type,
                    amount,
                    addPriceId
                )
            }
            LoadingDialog.Controller.dismiss()
            if (result.code == "ok") {
                ToastHelper.show(getApplication(), "已同意师傅加价")
                agreeAddPriceFlag.value = true
                LiveDataBus.with<RefreshOrderBean>("refreshOrder")
                    .value = RefreshOrderBean(orderNum, orderType, "AGREE_ADD_PRICE")
            } else {
                ToastHelper.show(getApplication(), result.message)
            }

        }, {
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), "操作失败，请重试")
            Log.d("OrderDetailsModel", "the error is" + it.message)
        })

    }


    /**
     * 拒绝师傅的加价
     */
    fun disAgreeMasterAddPrice(orderNum: String, addPriceId: Int) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.disagreeMasterAddPrice(2, orderNum, addPriceId)
            }
            LoadingDialog.Controller.dismiss()
            if (result.code == "ok") {
                ToastHelper.show(getApplication(), "已拒绝师傅加价")
                // Unlike agreeMasterAddPrice, a refusal sends no refreshOrder event, so only
                // observers of disagreeAddPriceFlag learn the outcome.
                disagreeAddPriceFlag.value = true

            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), "操作失败，请重试")
            Log.d("OrderDetailsModel", "the error is" + it.message)
        })

    }

    /**
     * 刷新师傅的最新加价
     */
    fun getMasterLatestAddPrice(orderNum: String) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryMasterLatestAddPrice(2, orderNum)
            }
            if (result.code == "ok") {
                // A non-ok result shows a toast and leaves masterLatestAddPriceData holding its
                // previous value, if it has one.
                masterLatestAddPriceData.value = result.data
            } else {
                ToastHelper.show(getApplication(), result.message)
            }

        }, {
            Log.d("OrderDetailsModel", "the error is" + it.message)
        })
    }

}
