package com.galnotia.user.callback

import android.util.Log
import com.galnotia.user.utils.LiveDataBus
import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback

/**
 * Answer of MainActivity's upgrade check: a newer version goes to the "updateApp" channel, which
 * MainActivity observes to show the UpdateDialog.
 */
class InitCallback : UpgradeStrategyRequestCallback {

    override fun onReceiveStrategy(strategy: UpgradeStrategy) {
        LiveDataBus.with<UpgradeStrategy>("updateApp").postValue(strategy)
    }

    override fun onReceivedNoStrategy() {
        Log.d("InitCallback", "no newer version")
    }

    override fun onFail(code: Int, message: String) {
        Log.d("InitCallback", "upgrade check failed: $code $message")
    }
}
