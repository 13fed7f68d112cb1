/*
 * Binds the device's push registration ID on the server through ApiRepository, running the call on
 * Dispatchers.IO inside launchRequest.
 */
package com.galnotia.user

import android.app.Application
import android.util.Log
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(application: Application) : BaseViewModel(application) {

    fun setRegistrationId(registrationId: String) {

        launchRequest({
            val apiResponse =
                withContext(Dispatchers.IO) {
                    ApiRepository.bindRegistrationId(1, registrationId)
                }

            // A status other than "ok" shows the server's message as a toast; errors thrown by the
            // request reach the second lambda and are only logged.
            with(apiResponse) {
                if (this.status == "ok") {
                } else {
                    ToastHelper.show(getApplication(), this.message)
                }
            }
        }, { error: Throwable -> Log.d("MainViewModel", "the error is" + error.message) })
    }
}
