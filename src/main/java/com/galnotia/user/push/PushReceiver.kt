/*
 * Receives JPush callbacks and acts on notifications. When a notification arrives, its text is
 * spoken by a new TextToSpeech engine. If this app's process is in the foreground, the JSON extras
 * are parsed into PushExtra and the newest activity is sent to order details or the main screen.
 * Opening a notification takes the same routing path. On registration, the registration id is
 * saved in PreferenceStore. speakNotification assigns the shared textToSpeech field, and onTtsInit
 * reads it later, so speakNotification must run first.
 */
package com.galnotia.user.push

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.galnotia.user.UserApplication
import com.galnotia.user.base.BaseActivity
import com.galnotia.user.bean.PushExtra
import com.galnotia.user.utils.PreferenceStore
import com.google.gson.Gson
import java.util.Locale

class PushReceiver : JPushMessageReceiver() {

    /**
     * Each speakNotification call assigns a new engine here. Because the field is lateinit,
     * reading it before the first assignment throws.
     */
    private lateinit var textToSpeech: TextToSpeech

    companion object {
        // TextToSpeech初始化回调
        private fun onTtsInit(receiver: PushReceiver, content: String, code: Int) {
            // 先设置语言，再调用播报方法
            if (code == TextToSpeech.SUCCESS) {
                // Language setup and speech happen only when init reports SUCCESS. Any other init
                // code does nothing here.
                val result = receiver.textToSpeech.setLanguage(Locale.CHINESE)
                // 如果不支持设置的语言
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.d("MainActivity", "不支持语音播报")
                    // Released at once, because nothing will be spoken on it.
                    receiver.textToSpeech.shutdown()
                } else {
                    // Each notification builds its own engine, so it is released once it has spoken.
                    receiver.textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                        override fun onStart(utteranceId: String?) {}
                        // Both onDone and onError shut the engine down, so it is released whether
                        // the utterance finishes or fails.
                        override fun onDone(utteranceId: String?) = receiver.textToSpeech.shutdown()
                        override fun onError(utteranceId: String?) = receiver.textToSpeech.shutdown()
                    })
                    // QUEUE_FLUSH drops anything still queued on this engine. The listener above
                    // receives the fixed utterance id "push" but ignores it.
                    receiver.textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null, "push")
                }
            }
        }
    }

    /**
     * These pass-through callbacks only defer to JPushMessageReceiver.
     */
    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        super.onCommandResult(context, cmdMessage)
    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        super.onConnected(context, isConnected)
    }

    override fun onInAppMessageClick(context: Context, message: NotificationMessage) {
        super.onInAppMessageClick(context, message)
    }

    override fun onInAppMessageShow(context: Context, message: NotificationMessage) {
        super.onInAppMessageShow(context, message)
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        super.onMessage(context, customMessage)
    }

    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
    }

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        super.onNotifyMessageArrived(context, message)
        Log.d("极光推送->收到通知", message.toString())
        // 语音播报
        speakNotification(context, message.notificationContent)
        // Speech runs for every arrival. Routing runs only in the foreground, so a notification
        // arriving then navigates without being tapped.
        if (isAppInForeground(context)) {
            handleNotification(context, message)
        }
    }

    private fun handleNotification(context: Context, message: NotificationMessage) {
        val extraStr = message.notificationExtras
        // If the extras are null, extra is null and the code goes to startMainActivity. Malformed
        // JSON makes Gson throw.
        val extra = Gson().fromJson(extraStr, PushExtra::class.java)
        val activityList = UserApplication.getInstance().activityList
        // Navigation targets the most recently added activity in the list and is skipped when there
        // is none or it is not a BaseActivity.
        val activity = activityList.lastOrNull()
        val baseActivity: BaseActivity<*, *>? = activity as? BaseActivity<*, *>
        // Only type "DDXQ" opens order details, using orderId, productId and amount. Any other
        // type, or a null one, goes to the main screen.
        if (extra?.type != null) {
            if (extra.type == "DDXQ") {// 订单详情id
                baseActivity?.let {
                    it.startOrderDetails(it, extra.orderId, extra.productId, extra.amount)
                }
            } else { // 跳转首页,或者其他页面
                baseActivity?.startMainActivity()
            }
        } else {// 跳转首页,或者其他页面
            baseActivity?.startMainActivity()
        }
    }

    private fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as background.
        val runningProcesses = activityManager.runningAppProcesses ?: return false

        for (process in runningProcesses) {
            // The first process named like the package decides the result. For example,
            // IMPORTANCE_VISIBLE returns false.
            if (process.processName == context.packageName) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            }
        }
        return false
    }

    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        super.onNotifyMessageDismiss(context, message)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.d("极光推送->点开通知", message.toString())
        // A notification with id 0 routes nowhere. Any other id routes even when the app is in the
        // background.
        if (message.notificationId == 0) {
            return
        }
        handleNotification(context, message)
    }

    override fun onNotifyMessageUnShow(context: Context, message: NotificationMessage) {
        super.onNotifyMessageUnShow(context, message)
    }

    override fun onRegister(context: Context, registrationId: String) {
        Log.d("JIGUANG-JPush", "极光注册成功")
        val preferenceStore: PreferenceStore = PreferenceStore.obtain(context)
        // The saved id is kept under the key "push_registrationId".
        preferenceStore.putString("push_registrationId", registrationId)
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    /**
     * Each call builds a fresh engine, which onTtsInit speaks on once its init code arrives.
     */
    private fun speakNotification(context: Context, content: String) {
        // 创建 TextToSpeech 对象
        textToSpeech = TextToSpeech(context) { code ->
            onTtsInit(this, content, code)
        }
    }

    override fun onMultiActionClicked(context: Context, intent: Intent) {
        // Do nothing
    }
}
