// Stand-in for the Tencent upgrade SDK's offered version (upgrade server, not served): only the members this app reads.
package com.tencent.upgrade.bean

class UpgradeStrategy(val apkBasicInfo: ApkBasicInfo, val clientInfo: ClientInfo) {
    class ApkBasicInfo(val versionCode: Long, val versionName: String, val apkSize: Long)

    class ClientInfo(val description: String)
}
