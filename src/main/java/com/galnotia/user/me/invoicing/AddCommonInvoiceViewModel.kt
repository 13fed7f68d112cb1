/*
 * Creates or edits a common invoice header on the server and turns the reply into user feedback.
 * Each method runs its ApiRepository call on the IO dispatcher inside launchRequest. Back in the
 * request block, it dismisses the loading dialog and shows a toast. On full success it also posts
 * true under the "addCommonInvoiceHeader" bus key and then calls finish(). Both methods share
 * SCENE_CODE and identical reply handling; only the repository call and the extra id differ.
 */
package com.galnotia.user.me.invoicing

import android.app.Application
import android.util.Log
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddCommonInvoiceViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        /**
         * Sent as the first argument of both repository calls.
         */
        private const val SCENE_CODE = 2
    }

    fun postCommonInvoiceHeader(
            invoiceType: String,
            title: String,
            taxNumber: String,
            registeredAddress: String,
            registeredPhone: String,
            bank: String,
            bankAccount: String,
            note: String,
            email: String,
            isDefault: Boolean
    ) {
        launchRequest({
            // The blocking network call runs on Dispatchers.IO; the lines after it resume on the
            // dispatcher launchRequest started the block on.
            val result = withContext(Dispatchers.IO) {
                ApiRepository.postCommonInvoiceHeader(
                        SCENE_CODE,
                        invoiceType,
                        title,
                        taxNumber,
                        registeredAddress,
                        registeredPhone,
                        bank,
                        bankAccount,
                        note,
                        email,
                        isDefault
                )
            }
            LoadingDialog.dismiss()
            // Success needs both status "ok" and data true; "ok" with false data shows the same
            // retry toast as any other status.
            if (result.status == "ok") {
                if (result.data) {
                    ToastHelper.show(getApplication(), "提交成功")
                    // The value is set before finish(), so observers of this key hear of the saved
                    // header.
                    LiveDataBus.with<Boolean>("addCommonInvoiceHeader").value =
                            true
                    finish()
                } else {
                    ToastHelper.show(getApplication(), "提交失败，请重试")
                }
            } else {
                ToastHelper.show(getApplication(), "提交失败，请重试")
            }
        }, {
            LoadingDialog.dismiss()
            ToastHelper.show(getApplication(), "提交失败，请重试")
            Log.d("AddCommonInvoice", "the error is" + it.message)
        })
    }

    /**
     * Same flow as postCommonInvoiceHeader, but passes id, which may be null, unchanged to the
     * repository.
     */
    fun modifyCommonInvoiceHeader(
            id: String?,
            invoiceType: String,
            title: String,
            taxNumber: String,
            registeredAddress: String,
            registeredPhone: String,
            bank: String,
            bankAccount: String,
            note: String,
            email: String,
            isDefault: Boolean
    ) {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.modifyCommonInvoiceHeader(
                        SCENE_CODE,
                        id,
                        invoiceType,
                        title,
                        taxNumber,
                        registeredAddress,
                        registeredPhone,
                        bank,
                        bankAccount,
                        note,
                        email,
                        isDefault
                )
            }
            LoadingDialog.dismiss()
            if (result.status == "ok") {
                if (result.data) {
                    ToastHelper.show(getApplication(), "提交成功")
                    // Reuses the add path's key, so a single observer reacts to both creating and
                    // editing a header.
                    LiveDataBus.with<Boolean>("addCommonInvoiceHeader").value =
                            true
                    finish()
                } else {
                    ToastHelper.show(getApplication(), "提交失败，请重试")
                }
            } else {
                ToastHelper.show(getApplication(), "提交失败，请重试")
            }
        }, {
            LoadingDialog.dismiss()
            ToastHelper.show(getApplication(), "提交失败，请重试")
            Log.d("AddCommonInvoice", "the error is" + it.message)
        })
    }
}
