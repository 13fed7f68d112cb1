/*
 * Fetches common invoice headers page by page from ApiRepository and posts each result to
 * headerList. The request runs on the IO dispatcher, while page and headerList are updated after
 * leaving it. A non-ok code, like the launchRequest error callback, posts an empty list.
 */
package com.galnotia.user.me.invoicing

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.CommonInvoiceHeader
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.net.ApiResult
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommonInvoiceHeaderViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        private const val TAG = "CommonInvoiceHeader"
    }

    val headerList = MutableLiveData<ArrayList<CommonInvoiceHeader.InvoiceHeader>>()
    /**
     * Last page that returned records, starting at 0. For example, with page 3, mode 1 requests
     * page 4; if page 4 is empty, page stays 3 and the next call asks for page 4 again.
     */
    var page = 0

    fun loadInvoiceHeaders(mode: Int) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                // mode 0 reloads from the first page, any other value fetches the next one
                val targetPage = if (mode == 0) 1 else page + 1
                ApiRepository.queryCommonInvoiceHeaderPage(2, targetPage)
            }
            if (result.code == "ok") {
                val list = result.data.records
                if (!list.isNullOrEmpty()) {
                    // Only a non-empty page moves the counter, so a reload sets page to 1 and a
                    // next-page load adds one.
                    if (mode == 0) {
                        page = 1
                    } else {
                        page++
                    }
                }
                // Empty records are still posted, after the IO context is left; null posts an
                // empty list.
                headerList.value = list ?: arrayListOf()
            } else {
                headerList.value = arrayListOf()
                ToastHelper.show(getApplication(), result.msg)
            }
        }, {
            headerList.value = arrayListOf()
            Log.d(TAG, "the error is ${it.message}")
        })
    }

}
