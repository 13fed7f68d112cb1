// Stand-in for JPush's receiver and service bases (push service, not served): a delivered notification reaches the
// receiver as "arrived", a tap on it as "opened" (JPushInterface.deliver).
package cn.jpush.android.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.IBinder
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {
    final override fun onReceive(context: Context, intent: Intent) {
        val message = NotificationMessage(intent.getIntExtra("id", 0), intent.getStringExtra("content").orEmpty(), intent.getStringExtra("extras"))
        // This stub dispatches only the "arrived" and "opened" kinds, so the other callbacks below
        // never run here, unlike JPush, which also calls onRegister, onConnected and onMessage on
        // this receiver.
        when (intent.getStringExtra("kind")) {
            "arrived" -> onNotifyMessageArrived(context, message)
            "opened" -> onNotifyMessageOpened(context, message)
        }
    }

    open fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {}
    open fun onCommandResult(context: Context, cmdMessage: CmdMessage) {}
    open fun onConnected(context: Context, isConnected: Boolean) {}
    open fun onInAppMessageClick(context: Context, message: NotificationMessage) {}
    open fun onInAppMessageShow(context: Context, message: NotificationMessage) {}
    open fun onMessage(context: Context, customMessage: CustomMessage) {}
    open fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {}
    open fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {}
    open fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {}
    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {}
    open fun onNotifyMessageUnShow(context: Context, message: NotificationMessage) {}
    open fun onRegister(context: Context, registrationId: String) {}
    open fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {}
    open fun onMultiActionClicked(context: Context, intent: Intent) {}
}

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
