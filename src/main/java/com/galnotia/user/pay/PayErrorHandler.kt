/*
 * Error callback for payment requests: dismisses the loading dialog and logs the failure message.
 */
package com.galnotia.user.pay

import android.util.Log
import com.galnotia.user.widget.LoadingDialog

object PayErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LoadingDialog.Controller.dismiss()
        Log.d("PayViewModel", "the error is${throwable.message}")
    }
}
