/*
 * Pages through invoice history records from ApiRepository on the IO dispatcher, publishes each
 * page to invoiceList, and resubmits a single invoice by id. pageIndex holds the last page that
 * returned records, so mode 0 restarts at page 1 and any other mode asks for pageIndex + 1. Failed
 * responses and errors also post an empty list, so observers get a value on every outcome.
 * reApplyInvoice closes LoadingDialog whatever the result.
 */
package com.galnotia.user.me.invoicing

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.InvoiceHistoryBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InvoiceHistoryViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each fetch replaces the value with one page's records, not the accumulated list.
     */
    val invoiceList: MutableLiveData<ArrayList<InvoiceHistoryBean.Record>> = MutableLiveData()

    /**
     * Stays 0 until a page returns records, and only advances on a non-empty page, so an empty
     * page makes the next call request that page again.
     */
    var pageIndex = 0

    /**
     * With pageIndex 3, mode 0 requests page 1 and sets pageIndex to 1 if records came back; mode
     * 1 requests page 4 and sets it to 4.
     */
    fun fetchInvoiceHistory(mode: Int) {
        launchRequest(
            block = {
                val result = withContext(Dispatchers.IO) {

                    // mode 0 reloads from the first page, any other mode loads the next page
                    val page = when (mode) {
                        0 -> 1
                        else -> pageIndex + 1
                    }


                    ApiRepository.queryInvoiceHistoryList(
                        2,
                        page
                    )
                }
                if (result.code == "ok") {

                    // Data that is not an InvoiceHistoryBean throws ClassCastException here.
                    val data = result.data as InvoiceHistoryBean

                    if (data.records.isNullOrEmpty().not()) {
                        // Recomputes the page from mode instead of reusing the value requested
                        // above; both give the same number.
                        pageIndex = when (mode) {
                            0 -> 1
                            else -> pageIndex + 1
                        }
                    }

                    // Holds only this page's records, and an empty list when the data had none.
                    invoiceList.value = data.records ?: arrayListOf()
                } else {
                    // A non-"ok" code still clears the list, so the failure is also visible to
                    // observers.
                    invoiceList.value = arrayListOf()
                    ToastHelper.show(getApplication(), result.message)
                }
            },
            onError = {
                invoiceList.value = arrayListOf()
                Log.d(TAG, "the error is${it.message}")
            }
        )
    }

    /**
     * LoadingDialog is dismissed before any toast on success, failure and error; success shows a
     * fixed message, failure shows the server's message.
     */
    fun reApplyInvoice(id: Int) {

        launchRequest(
            block = {
                val result = withContext(Dispatchers.IO) {
                    ApiRepository.reApplyInvoice(2, id)
                }
                LoadingDialog.dismiss()
                if (result.code == "ok") {
                    ToastHelper.show(getApplication(), "申请成功")
                } else {
                    ToastHelper.show(getApplication(), result.message)
                }
            },
            onError = {
                LoadingDialog.dismiss()
                ToastHelper.show(getApplication(), "${it.message}")
                Log.d(TAG, "the error is${it.message}")

            }
        )
    }

    companion object {
        private const val TAG = "InvoiceHistoryViewModel"
    }
}
