/*
 * Loads the user's saved invoice headers and submits an invoice application for one order, running
 * each network call on the IO dispatcher inside launchRequest. The loading dialog is dismissed in
 * both the result handler and the error handler of each call. Headers reach the screen through
 * invoiceHeaders. A successful submission shows a toast, broadcasts a refresh event and closes the
 * screen.
 */
package com.galnotia.user.me.invoicing

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @ClassName：ApplyInvoiceViewModel
 */
class ApplyInvoiceViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        private const val TAG = "ApplyInvoiceViewModel"
    }

    /**
     * Observers get a list after every load, including an empty list when the server answers with
     * a non-ok code or the request throws.
     */
    val invoiceHeaders = MutableLiveData<ArrayList<CommonInvoiceHeader.InvoiceHeader>>()

    fun getCommonInvoiceHeaderList() {
        launchRequest({

            val result =  withContext(Dispatchers.IO) {
                ApiRepository.queryCommonInvoiceHeaderList(2)
            }

            // The dialog is dismissed before the code is checked, so it closes on both the ok and
            // non-ok branches.
            LoadingDialog.Controller.dismiss()

            if (result.code == "ok") {
                invoiceHeaders.value = result.data
            } else {

                // An empty list is posted instead of keeping old data, so observers still react
                // and can show their empty state.
                invoiceHeaders.value = arrayListOf()
                ToastHelper.show(getApplication(), result.message)
            }
        }, {

            LoadingDialog.Controller.dismiss()

            invoiceHeaders.value = arrayListOf()

            Log.d(TAG, "the error is" + it.message)
        })
    }

    fun postApplyInvoice(orderType: String, headerId: Int, orderNum: String) {
        launchRequest({

            val result =  withContext(Dispatchers.IO) {
                // orderType is not sent to the server; it is only carried in the refresh event
                // below.
                ApiRepository.postApplyInvoice(2, headerId, orderNum)
            }

            LoadingDialog.Controller.dismiss()

            if (result.code == "ok") {
                ToastHelper.show(getApplication(), "提交成功")
                // Listeners on "refreshOrder" learn which order changed. The event is posted
                // before finish() closes this screen.
                LiveDataBus.with<RefreshOrderBean>("refreshOrder").value = RefreshOrderBean(orderNum, orderType, "USER_APPLY_INVOICE")
                finish()

            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {

            LoadingDialog.Controller.dismiss()

            ToastHelper.show(getApplication(), it.message.toString())

            Log.d(TAG, "the error is" + it.message)
        })
    }


}
