// Stand-in for JPush's push server (the vendor's, can't be had): delivers a notification to the registered device
// (this app, once JPushInterface.init has given it a registration id) when the id is the device's.
package cn.jpush.api

import android.os.Handler
import android.os.Looper
import cn.jpush.android.api.JPushInterface

object JPushServer {
    private var lastId = 0

    /** Pushes to the device holding the registration id; false when no registered device holds it. */
    fun push(registrationId: String, title: String, content: String, extras: String): Boolean {
        val device = JPushInterface.device ?: return false
        if (registrationId.isEmpty() || registrationId != JPushInterface.getRegistrationID(device)) return false
        val id = synchronized(this) { ++lastId }
        Handler(Looper.getMainLooper()).post { JPushInterface.deliver(device, id, title, content, extras) }
        return true
    }
}
