/*
 * Error callback for balance requests that only logs the throwable's message.
 */
package com.galnotia.user.pay

import android.util.Log

object BalanceErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.d("PayViewModel", "the error is${throwable.message}")
    }
}
