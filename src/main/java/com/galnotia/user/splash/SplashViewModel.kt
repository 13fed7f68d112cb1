/*
 * Runs the splash screen's startup: checkLoginState decides whether anything must be fetched,
 * readyState reports when the screen may move on, and navigateNext then picks the next screen.
 * When a token is stored, getData fetches user info and the work-type list side by side and saves
 * both to PreferenceStore. Push registration starts on every checkLoginState call, logged in or
 * not.
 */
package com.galnotia.user.splash

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.jpush.android.ups.JPushUPSManager
import cn.jpush.android.ups.TokenResult
import com.galnotia.user.MainActivity
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.bean.WorkTypeCacheBean
import com.galnotia.user.login.LoginActivity
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class SplashViewModel(application: Application) : BaseViewModel(application) {
    // 检查哪些东西需要预先拿取的，例如：个人信息等离线数据
    private val readyState = MutableLiveData<Boolean>(false)

    private fun getData() {
        launchRequest(block = {
            val userJob = async {
                val res = withContext(Dispatchers.IO) {
                    ApiRepository.queryUserInfo(1)
                }
                // Any code other than "ok" empties the stored token, so a later navigateNext opens
                // LoginActivity.
                if (res.code == "ok"){
                    PreferenceStore.obtain(getApplication<Application>()).putObject("userInfo", res.data)
                }else{
                    PreferenceStore.obtain(getApplication<Application>()).putString("token", "")
                }
            }
            val cacheJob = async {
                // With no cached location, an empty city code is sent.
                val cityCode =
                    PreferenceStore.obtain(getApplication<Application>()).getObject("locationInfo", CustomLocationBean::class.java)?.cityCode
                        ?: ""
                val res = withContext(Dispatchers.IO) {
                    ApiRepository.queryWorkTypeCache(2, cityCode)
                }
                // A failed work-type request leaves the previously cached list as it was.
                if (res.code == "ok"){
                    PreferenceStore.obtain(getApplication<Application>()).putWorkTypeList("workTypeCache", res.data as ArrayList<WorkTypeCacheBean>)
                } else {
                    null
                }
            }
            userJob.await()
            cacheJob.await()
            readyState.value = true
        }, onError = {
            readyState.value = true
            Log.d("SplashViewModel", "the error is${it.message}")
        })
    }

    fun getReadyState() = readyState

    /**
     * With no token, nothing is fetched and readyState becomes true at once.
     */
    fun checkLoginState() {
        val token = PreferenceStore.obtain(getApplication<Application>()).getString("token")
        if (token.isNullOrEmpty()){
            readyState.value = true
        }else{
            getData()
        }
        JPushUPSManager.turnOnPush(getApplication<Application>()) {
            onPushTokenResult(it)
        }
    }

    fun navigateNext() {
        // The token is read again here, so one cleared by getData during the splash still routes
        // to login.
        val token = PreferenceStore.obtain(getApplication<Application>()).getString("token")
        if (token.isNullOrEmpty()) {
            startActivity(LoginActivity::class.java)
        } else {
            startActivity(MainActivity::class.java)
        }
        finish()
    }

    private fun onPushTokenResult(result: TokenResult) {

    }

    companion object {

    }
}
