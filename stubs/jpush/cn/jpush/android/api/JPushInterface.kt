// Stand-in for the JPush SDK (push service: device + vendor server, not served): the members this app calls, and the
// device's part of a delivered notification (shown, then handed to the app's receiver; a tap opens it there).
package cn.jpush.android.api

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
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

    /** The registered device (this app), which the push server delivers to. */
    internal var device: Context? = null
        private set

    fun init(context: Context) {
        val prefs = prefs(context)
        if (!prefs.getBoolean("auth", true)) return
        device = context.applicationContext
        if (prefs.contains("registrationId")) return
        val id = UUID.randomUUID().toString().replace("-", "").substring(0, 19)
        prefs.edit().putString("registrationId", id).apply()
    }

    /** Empty until init has registered the device. */
    fun getRegistrationID(context: Context): String = prefs(context).getString("registrationId", "")!!

    fun setBadgeNumber(context: Context, number: Int) {
        prefs(context).edit().putInt("badge", number).apply()
    }

    /** On the main thread: shows the notification, whose tap reaches the receiver as "opened", and hands it to the receiver as "arrived". */
    internal fun deliver(context: Context, id: Int, title: String, content: String, extras: String) {
        val action = Intent(RECEIVE_MESSAGE).setPackage(context.packageName).addCategory(context.packageName)
        val receiver = context.packageManager.queryBroadcastReceivers(action, 0).firstOrNull()?.activityInfo ?: return
        fun message(kind: String) = Intent(action).setComponent(ComponentName(receiver.packageName, receiver.name))
            .putExtra("kind", kind).putExtra("id", id).putExtra("content", content).putExtra("extras", extras)
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel("jpush", "推送通知", NotificationManager.IMPORTANCE_HIGH))
        manager.notify(id, Notification.Builder(context, "jpush").setSmallIcon(android.R.drawable.sym_def_app_icon)
            .setContentTitle(title).setContentText(content).setAutoCancel(true)
            .setContentIntent(PendingIntent.getBroadcast(context, id, message("opened"), PendingIntent.FLAG_IMMUTABLE)).build())
        context.sendBroadcast(message("arrived"))
    }

    const val RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE"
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
