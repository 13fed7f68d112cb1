// Stand-in for the JPush SDK (push service: device + vendor server, not served): only the members this app calls.
package cn.jpush.android.api

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * Keeps its state in the app's own "jpush" preferences, as the SDK does: init gives the device a
 * registration id once (unless collection was refused through JCollectionAuth) and keeps it.
 */
object JPushInterface {
    internal fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("jpush", Context.MODE_PRIVATE)

    /** Only the SDK's own log level: nothing to do here. */
    fun setDebugMode(debug: Boolean) {}

    fun init(context: Context) {
        val prefs = prefs(context)
        if (!prefs.getBoolean("auth", true) || prefs.contains("registrationId")) return
        val id = UUID.randomUUID().toString().replace("-", "").substring(0, 19)
        prefs.edit().putString("registrationId", id).apply()
    }

    /** Empty until init has registered the device. */
    fun getRegistrationID(context: Context): String = prefs(context).getString("registrationId", "")!!

    fun setBadgeNumber(context: Context, number: Int) {
        prefs(context).edit().putInt("badge", number).apply()
    }
}

class NotificationMessage(
    var notificationId: Int = 0,
    var notificationContent: String = "",
    var notificationExtras: String? = null
) {
    override fun toString() = "NotificationMessage{id=$notificationId, content=$notificationContent, extras=$notificationExtras}"
}

class CustomMessage

class CmdMessage

class JPushMessage
