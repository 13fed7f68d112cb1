/*
 * Handles the login screen: it sends SMS codes, runs one-click or SMS-code login, and drives the
 * visibility flags that pick which login panel shows. Each request goes through launchRequest with
 * a success block and an error block that logs the error's message. A successful login saves the
 * token to PreferenceStore and then calls getData. getData fetches user info and the work-type
 * cache at the same time, stores them, dismisses LoadingDialog and opens MainActivity. The login
 * paths dismiss LoadingDialog on each outcome they handle but never show it.
 */
package com.galnotia.user.login

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.MainActivity
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class LoginViewModel(application: Application) : BaseViewModel(application) {

    internal companion object

    /**
     * The one-click panel starts visible and the login panels start hidden.
     */
    val oneClickVisible: MutableLiveData<Boolean> = MutableLiveData(true)
    val passwordLoginVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    val smsLoginVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Set true only by oneClickLogin's failure paths and never reset in this class.
     */
    val errorVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Both requests start as async children before either is awaited, so they run concurrently.
     * Navigation waits for both. If either throws, the error block still dismisses the dialog and
     * opens MainActivity, so the failure is only logged.
     */
    private fun getData() {
        launchRequest({
            val jobGetSelfInfo = async {
                val resultUserInfo = withContext(Dispatchers.IO) {
                    ApiRepository.queryUserInfo(1)
                }
                if (resultUserInfo.code == "ok") {
                    PreferenceStore.obtain(getApplication()).putObject(
                        "userInfo",
                        resultUserInfo.data
                    )
                } else {
                    // On any non-"ok" user-info result the stored token is blanked, yet navigation
                    // to MainActivity still follows.
                    PreferenceStore.obtain(getApplication()).putString("token", "")
                }
            }

            val jobGetWorkTypes = async {
                val locationInfo: CustomLocationBean? = PreferenceStore.obtain(getApplication())
                    .getObject("locationInfo", CustomLocationBean::class.java)
                // With no saved location, or a null cityCode, the work-type query is sent with an
                // empty city code.
                val cityCode: String = locationInfo?.cityCode ?: ""
                val resultWorkType = withContext(Dispatchers.IO) {
                    ApiRepository.queryWorkTypeCache(
                        2,
                        cityCode
                    )
                }
                // On a non-"ok" result the previously stored work-type cache is left as it was.
                if (resultWorkType.code == "ok") {
                    PreferenceStore.obtain(getApplication()).putWorkTypeList(
                        "workTypeCache",
                        resultWorkType.data
                    )
                }
            }

            jobGetSelfInfo.await()
            jobGetWorkTypes.await()

            LoadingDialog.Controller.dismiss()
            startActivity(MainActivity::class.java)
            finish()
        }, {
            LoadingDialog.Controller.dismiss()
            startActivity(MainActivity::class.java)
            finish()
            Log.d("LoginViewModel", "the error is" + it.message)
        })
    }

    fun getSms(phoneNum: String) {
        launchRequest({
            val resultSendSms = withContext(Dispatchers.IO) {
                ApiRepository.sendSms(1, phoneNum)
            }
            // Both "ok" and "error-sms-code" switch to the SMS panel, so a code-specific error
            // still lets the user type a code. Any other code only shows the server message and
            // leaves the panels unchanged.
            if (resultSendSms.code == "ok") {
                oneClickVisible.value = false
                passwordLoginVisible.value = false
                smsLoginVisible.value = true
                ToastHelper.show(getApplication(), "验证码已发送")
            } else if (resultSendSms.code == "error-sms-code") {
                ToastHelper.show(getApplication(), resultSendSms.message)
                oneClickVisible.value = false
                passwordLoginVisible.value = false
                smsLoginVisible.value = true
            } else {
                ToastHelper.show(getApplication(), resultSendSms.message)
            }
        }, {
            Log.d("LoginViewModel", "the error is" + it.message)
        })
    }

    // 一键登录
    fun oneClickLogin(phoneNum: String, token: String) {
        launchRequest({
            val oneClickToken = withContext(Dispatchers.IO) {
                ApiRepository.oneClickLogin(1, phoneNum, token)
            }
            // The token is written before getData runs, so it is already stored when the follow-up
            // requests start.
            if (oneClickToken.code == "ok") {
                PreferenceStore.obtain(getApplication())
                    .putString("token", oneClickToken.data)
                getData()
            } else {
                LoadingDialog.Controller.dismiss()
                // Both the non-"ok" branch and the error block end the same way: the dialog
                // closes, the error flag is raised and the same toast appears.
                errorVisible.value = true
                ToastHelper.show(getApplication(), "登录失败，请尝试切换验证码登录")
            }
        }, {
            LoadingDialog.Controller.dismiss()
            errorVisible.value = true
            ToastHelper.show(getApplication(), "登录失败，请尝试切换验证码登录")
            Log.d("LoginViewModel", "the error is" + it.message)
        })
    }

    // 验证码登录
    fun phoneSmsLogin(phoneNum: String, smsString: String) {
        launchRequest({
            val resultToken = withContext(Dispatchers.IO) {
                ApiRepository.loginPhone(
                    1,
                    phoneNum,
                    smsString
                )
            }
            // The panels are set to the SMS layout before the token is stored and getData starts
            // the move to MainActivity.
            if (resultToken.code == "ok") {
                oneClickVisible.value = false
                passwordLoginVisible.value = false
                smsLoginVisible.value = true
                PreferenceStore.obtain(getApplication())
                    .putString("token", resultToken.data as String)
                getData()
            } else {
                LoadingDialog.Controller.dismiss()
                ToastHelper.show(getApplication(), resultToken.message)
            }
        }, {
            LoadingDialog.Controller.dismiss()
            // Unlike oneClickLogin, this error block shows no toast and changes no flags. It only
            // closes the dialog and logs.
            Log.d("LoginViewModel", "the error is" + it.message)
        })
    }

}
