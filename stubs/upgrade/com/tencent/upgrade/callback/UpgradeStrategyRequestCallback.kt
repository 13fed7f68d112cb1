// Stand-in for the Tencent upgrade SDK's answer callback (upgrade server, not served).
package com.tencent.upgrade.callback

import com.tencent.upgrade.bean.UpgradeStrategy

interface UpgradeStrategyRequestCallback {
    fun onReceiveStrategy(strategy: UpgradeStrategy)
    fun onReceivedNoStrategy()
    fun onFail(code: Int, message: String)
}
