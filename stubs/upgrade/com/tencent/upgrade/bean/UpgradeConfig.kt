// Stand-in for the Tencent upgrade SDK's settings (upgrade server, not served): only the members this app calls.
package com.tencent.upgrade.bean

class UpgradeConfig private constructor(
    val appId: String?,
    val appKey: String?,
    val systemVersion: String?,
    val customParams: Map<String, String?>
) {
    class Builder {
        private var appId: String? = null
        private var appKey: String? = null
        private var systemVersion: String? = null
        private var customParams: Map<String, String?> = emptyMap()

        fun appId(appId: String) = apply { this.appId = appId }
        fun appKey(appKey: String) = apply { this.appKey = appKey }
        fun systemVersion(systemVersion: String) = apply { this.systemVersion = systemVersion }
        fun customParams(customParams: Map<String, String?>) = apply { this.customParams = customParams }
        fun build() = UpgradeConfig(appId, appKey, systemVersion, customParams)
    }
}
