/*
 * Drives an order-creation screen: it checks whether an order may be created, fetches an order
 * request id, quotes a platform price, uploads a picture, and submits either a load/unload or an
 * odd-job order. Every method follows the same path: launchRequest runs the block, the repository
 * call runs on the IO dispatcher, and the result is handled back in the launching context.
 * Outcomes reach the screen through the exposed LiveData fields, toasts and LiveDataBus
 * broadcasts. On success, the two create methods open the next activity and then call finish.
 */
package com.galnotia.user.home.orderdetails

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.bean.OrderDetails
import com.galnotia.user.bean.PlatformPrice
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.order.OddJobSignUpActivity
import com.galnotia.user.order.OrderDetailsActivity
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each request has a failure lambda for thrown errors, separate from the check of a non-"ok"
 * result code, so each method handles two kinds of failure.
 */
class CreateOrderDetailsViewModel(application: Application) : BaseViewModel(application) {

    companion object

    /**
     * Holds the uploaded picture's URL; it is reset to "" whenever an upload fails.
     */
    private var picUrl = MutableLiveData("")
    /**
     * Holds the quoted platform price as text; it is reset to "" whenever a quote fails.
     */
    private var platformPrice = MutableLiveData("")
    /**
     * Becomes true only when the server answers "ok" with data true; every other outcome writes
     * false. The setter is private, but the LiveData's value can still be set through the public
     * reference.
     */
    var checkOrderResult = MutableLiveData(false)
        private set
    /**
     * Stays "" until getOrderRequestId succeeds; a failed fetch leaves the previous value
     * unchanged.
     */
    private var orderRequestId = MutableLiveData("")

    /**
     * Each getter returns the same backing object, so observers of these properties see every
     * write to the private fields.
     */
    val picUrlData: MutableLiveData<String>
        get() {
            return picUrl
        }

    val platformPriceData: MutableLiveData<String>
        get() {
            return platformPrice
        }

    val orderRequestIdData: MutableLiveData<String>
        get() {
            return orderRequestId
        }

    /**
     * Produces three outcomes: allowed (true, dialog left open), refused by the server (false,
     * dialog dismissed, server message toasted), or an error (false, dialog dismissed, error
     * toasted and logged).
     */
    fun checkCreateOrder() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.checkCreateOrder(1)
            }
            if (result.code == "ok") {
                // The cast assumes data is a Boolean whenever the code is "ok".
                if (result.data as Boolean) {
                    // This branch runs only when data is true, so it always writes true. It is the
                    // only path that leaves the loading dialog open.
                    checkOrderResult.value = result.data as Boolean
                } else {
                    LoadingDialog.Controller.dismiss()
                    checkOrderResult.value = false
                    ToastHelper.show(getApplication(), result.message)
                }
            } else {
                LoadingDialog.Controller.dismiss()
                checkOrderResult.value = false
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            LoadingDialog.Controller.dismiss()
            checkOrderResult.value = false
            ToastHelper.show(getApplication(), it.message.toString())
            Log.d("CreateLoadUnloadOrder", "the error is" + it.message)
        })
    }

    /**
     * 创建装卸点伙计订单
     */
    fun createLoadUnloadOrder(
        address: ArrayList<OrderAddress>,
        cityCode: String,
        districtCode: String,
        employmentType: String,
        masterType: String,
        price: Double,
        orderBelongs: String,
        orderDetails: OrderDetails,
        orderRequestId: String,
        orderType: String,
        paymentModels: String,
        pricingModelType: String,
        specification: String,
        teamId: Int,
        workHours: String,
        workerCount: Int
    ) {
        // Forwards every argument unchanged after a leading 1, and runs the same handling as
        // createOddJobOrder apart from the order type, bundle key and target activity.
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.createLoadUnloadOrder(
                    1, address, cityCode, districtCode,
                    employmentType, masterType, price, orderBelongs, orderDetails,
                    orderRequestId, orderType, paymentModels, pricingModelType,
                    specification, teamId, workHours, workerCount
                )
            }
            // Dismissed before the code check, so the dialog closes on both success and a non-"ok"
            // result.
            LoadingDialog.Controller.dismiss()
            if (result.code == "ok") {
                ToastHelper.show(getApplication(), "下单成功")
                /**
                 * 下单成功，刷新对应类型的订单
                 */
                LiveDataBus.with<RefreshOrderBean>("refreshOrder").value =
                    RefreshOrderBean(
                        result.data as String,
                        "LOADING_UNLOADING",
                        "ORDER_CREATED"
                    )
                // Sent after the refreshOrder broadcast. That broadcast carries the returned order
                // number with type LOADING_UNLOADING and status ORDER_CREATED.
                LiveDataBus.with<Boolean>("createOrderSuccess").value = true
                val bundle = Bundle()
                // The returned data is the new order number, passed to OrderDetailsActivity under
                // the "orderNum" key.
                bundle.putString("orderNum", result.data as String)
                startActivity(OrderDetailsActivity::class.java, bundle)
                // Called only on success and after startActivity, so a failed submission keeps
                // this screen open with its input.
                finish()
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, { t ->
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), t.message.toString())
            Log.d("CreateLoadUnloadOrder", "the error is" + t.message)
        })
    }

    /**
     * 创建临时工订单
     */
    fun createOddJobOrder(
        address: ArrayList<OrderAddress>,
        cityCode: String,
        districtCode: String,
        employmentType: String,
        masterType: String,
        price: Double,
        orderBelongs: String,
        orderDetails: OrderDetails,
        orderRequestId: String,
        orderType: String,
        paymentModels: String,
        pricingModelType: String,
        specification: String,
        teamId: Int,
        workHours: String,
        workerCount: Int
    ) {
        // Same flow as createLoadUnloadOrder, but with a leading 2, type TEMPORARY_WORKERS, the
        // bundle key "releaseNum" and OddJobSignUpActivity as the target. It logs with the same
        // tag.
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.createOddJobOrder(
                    2, address, cityCode, districtCode,
                    employmentType, masterType, price, orderBelongs, orderDetails,
                    orderRequestId, orderType, paymentModels, pricingModelType,
                    specification, teamId, workHours, workerCount
                )
            }
            LoadingDialog.Controller.dismiss()
            if (result.code == "ok") {
                ToastHelper.show(getApplication(), "下单成功")
                /**
                 * 下单成功，刷新对应类型的订单
                 */
                LiveDataBus.with<RefreshOrderBean>("refreshOrder").value =
                    RefreshOrderBean(
                        result.data as String,
                        "TEMPORARY_WORKERS",
                        "ORDER_CREATED"
                    )
                LiveDataBus.with<Boolean>("createOrderSuccess").value = true
                val bundle = Bundle()
                bundle.putString("releaseNum", result.data as String)
                startActivity(OddJobSignUpActivity::class.java, bundle)
                finish()
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, { t ->
            LoadingDialog.Controller.dismiss()
            ToastHelper.show(getApplication(), t.message.toString())
            Log.d("CreateLoadUnloadOrder", "the error is" + t.message)
        })
    }


    /**
     * Errors thrown during the request are only logged, with no toast, and orderRequestId keeps
     * its old value.
     */
    fun getOrderRequestId() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.queryOrderRequestId(1)
            }

            if (result.code == "ok") {
                orderRequestId.value = result.data as String
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, { t ->
            Log.d("CreateLoadUnloadOrder", "the error is" + t.message)
        })
    }

    /**
     * 获取平台定价
     */
    fun getPlatformPrice(
        cityCode: String,
        employmentType: String,
        count: Int,
        handlingEstimatedPrices: ArrayList<PlatformPrice>,
        orderType: String,
        specificationId: String
    ) {
        launchRequest({
            // The result is written through platformPriceData, which returns the platformPrice
            // field.
            val result = withContext(Dispatchers.IO) {
                // Sends the city, employment type, count, estimated-price list, order type and
                // specification id after a leading 1.
                ApiRepository.queryLoadUnLoadPlatformPrice(
                    1,
                    cityCode,
                    employmentType,
                    count,
                    handlingEstimatedPrices,
                    orderType,
                    specificationId
                )
            }
            if (result.code == "ok") {
                platformPriceData.value = result.data as String
            } else {
                // Clearing to "" means a failed quote never leaves an earlier price showing.
                platformPriceData.value = ""
                ToastHelper.show(getApplication(), result.message)
            }
        }, { t ->
            platformPriceData.value = ""
            Log.d("CreateLoadUnloadOrder", "the error is" + t.message)

        })
    }


    /**
     * 上传文件
     */
    fun uploadFile(pathPic: String) {
        // Passes a leading 2 and the "orderPic" tag along with the local path.
        launchRequest({
            val fileUpload = withContext(Dispatchers.IO) {
                ApiRepository.uploadFile(2, pathPic, "orderPic")
            }
            if (fileUpload.code == "ok") {
                // The returned data is taken as the picture URL and stored in picUrl.
                picUrlData.value = fileUpload.data as String
            } else {
                picUrlData.value = ""
                ToastHelper.show(getApplication(), fileUpload.message)
            }
        }, { t ->
            picUrlData.value = ""
            Log.d("CreateLoadUnloadOrder", "the error is" + t.message)

        })
    }
}
