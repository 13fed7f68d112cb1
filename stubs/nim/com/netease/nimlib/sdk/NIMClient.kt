// Stand-in for the NetEase NIM SDK (instant-messaging service, not served): only the members this app calls.
package com.netease.nimlib.sdk

import android.content.Context

/** No chat screen runs in this app, so nothing connects: config only has to be accepted. */
object NIMClient {
    fun config(context: Context, loginInfo: Any?, options: SDKOptions) {}
}

class SDKOptions {
    var appKey: String? = null
    var statusBarNotificationConfig: StatusBarNotificationConfig? = null
}

class StatusBarNotificationConfig {
    var ring = false
    var vibrate = false
    var ledARGB = 0
    var ledOnMs = 0
    var ledOffMs = 0
}
