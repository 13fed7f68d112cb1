/*
 * Runs the two network calls of the payment-password screen on the IO dispatcher and reports
 * results by toast. sendSms sets smsSentLiveData to true only when status is "ok" and data is
 * true, which the activity observes to start its countdown. submit updates the cached user profile
 * on success. Errors thrown inside a request are passed to the loggers below.
 */
package com.galnotia.user.me.wallet

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetPayPwViewModel(application: Application) : BaseViewModel(application) {

    val smsSentLiveData = MutableLiveData(false)

    fun sendSms(phone: String) {
        launchRequest(block = {
            val response = withContext(Dispatchers.IO) {
                ApiRepository.sendSmsPay(1, phone)
            }
            if (response.status == "ok") {
                // A status of "ok" with data false still counts as failure and shows the server
                // message.
                if (response.data) {
                    ToastHelper.show(getApplication(), "短信发送成功")
                    smsSentLiveData.value = true
                } else ToastHelper.show(getApplication(), response.message)
            } else ToastHelper.show(getApplication(), response.message)
        }, onError = SendSmsErrorLogger)
    }

    fun submit(payPwd: String, smsCode: String) {
        launchRequest(block = {
            val response = withContext(Dispatchers.IO) {
                ApiRepository.setPayPassword(1, payPwd, smsCode)
            }
            if (response.status == "ok") {
                ToastHelper.show(getApplication(), "操作成功")
                // Reads the stored userInfo object, copies in the new password and writes it back
                // under the same key; the cast needs that object to exist already.
                val userInfo = PreferenceStore.obtain(getApplication()).getObject("userInfo", UserInfoBean::class.java) as UserInfoBean
                userInfo.payPwd = payPwd
                PreferenceStore.obtain(getApplication()).putObject("userInfo", userInfo)
                finish()
            } else ToastHelper.show(getApplication(), response.message)
        }, onError = SubmitErrorLogger)
    }

    companion object {
        // 错误处理逻辑独立
        private object SendSmsErrorLogger : (Throwable) -> Unit {
            override fun invoke(error: Throwable) {
                Log.d("SetPayPwViewModel", "the error is" + error.message)
            }

        }

        private object SubmitErrorLogger : (Throwable) -> Unit {
            override fun invoke(error: Throwable) {
                Log.d("SetPayPwViewModel", "the error is" + error.message)
            }

        }
    }
}
