/*
 * Runs the settings screen's logout request: logOut calls the logout API on the IO dispatcher and
 * reports success through logOutLiveData, which SetActivity observes.
 */
package com.galnotia.user.me.set

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Starts false so the first delivery to an observer is ignored, and is set to true only on
     * success.
     */
    val logOutLiveData = MutableLiveData(false)

    /**
     * 退出登录
     */
    fun logOut() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                ApiRepository.logOut(1)
            }
            if (result.status == "ok") {
                // An ok status with false data changes nothing and shows no message.
                if (result.data) {
                    logOutLiveData.value = true
                }
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            Log.d("SetViewModel", "the error is${it.message}")
        })
    }

    companion object
}
