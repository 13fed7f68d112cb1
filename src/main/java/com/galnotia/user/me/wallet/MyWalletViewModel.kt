/*
 * Holds the wallet balance as LiveData and opens the wallet's sub-screens. getBalance queries user
 * info on the IO dispatcher and publishes it to balance, which the activity observes. A non-"ok"
 * code shows the server message as a toast, and a thrown error is only logged.
 */
package com.galnotia.user.me.wallet

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galnotia.user.base.BaseViewModel
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.widget.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyWalletViewModel(application: Application) : BaseViewModel(application) {
    private val balance = MutableLiveData<UserInfoBean>()

    fun openWalletDetails() {
        startActivity(WalletDetailsActivity::class.java)
    }

    fun getBalance() {
        launchRequest({
            val result = withContext(Dispatchers.IO) {
                return@withContext ApiRepository.queryUserInfo(1)
            }
            if (result.code == "ok") {
                // Uses value rather than postValue, so this must run on the main thread after
                // withContext returns.
                getBalanceData().value = result.data!!
            } else {
                ToastHelper.show(getApplication(), result.message)
            }
        }, {
            Log.d("MyWalletViewModel", "the error is${it.message}")
        })
    }

    /**
     * Returns the mutable holder itself, so callers can both observe and set it.
     */
    fun getBalanceData(): MutableLiveData<UserInfoBean> {
        return balance
    }

    fun openSetPayPassword() {
        startActivity(SetPayPwActivity::class.java)
    }

    fun openRecharge() {
        startActivity(RechargeActivity::class.java)
    }

    companion object
}
