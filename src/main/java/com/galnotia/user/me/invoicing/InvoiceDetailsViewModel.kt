/*
 * Sends a re-apply request for one invoice on the IO dispatcher, then dismisses the loading dialog
 * and shows the result as a toast. A success also closes the page.
 */
package com.galnotia.user.me.invoicing

import android.app.Application
import android.util.Log
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InvoiceDetailsViewModel(application: Application) : BaseViewModel(application) {

    fun reApplyInvoice(invoiceId: Int) {
        // Both the success path and the error path dismiss LoadingDialog, so a caller that shows
        // the dialog before calling gets it closed on either outcome.
        launchRequest(
            block = {
                val response = withContext(Dispatchers.IO) {
                    ApiRepository.reApplyInvoice(index = 2, invoiceId = invoiceId)
                }

                LoadingDialog.dismiss()
                if (response.code == "ok") {
                    ToastHelper.show(getApplication(), "申请成功")
                    // Only code "ok" closes the page. Any other code shows the server's msg and
                    // leaves the state as it is.
                    finish()
                } else {
                    // The server's msg is shown as it arrives, with no fallback text.
                    ToastHelper.show(getApplication(), response.msg)
                }
            },
            onError = {
                LoadingDialog.dismiss()
                ToastHelper.show(getApplication(), "${it.message}")
                Log.d("InvoiceDetails", "the error is${it.message}")
            }
        )
    }

    companion object
}
