/*
 * Error callback that closes the shared loading dialog, then logs the throwable's message.
 */
package com.galnotia.user.pay

import android.util.Log
import com.galnotia.user.widget.LoadingDialog

object LoadingErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LoadingDialog.Controller.dismiss()
        Log.d("PayViewModel", "the error is${throwable.message}")
    }
}
