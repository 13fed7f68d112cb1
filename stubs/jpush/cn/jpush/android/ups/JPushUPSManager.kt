// Stand-in for JPush's unified push (UPS) entry (push service, not served): only the members this app calls.
package cn.jpush.android.ups

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.jpush.android.api.JPushInterface

class TokenResult(val token: String, val returnCode: Int) {
    override fun toString() = "TokenResult{token=$token, returnCode=$returnCode}"
}

fun interface UPSRegisterCallBack {
    fun onResult(result: TokenResult)
}

fun interface UPSTurnCallBack {
    fun onResult(result: TokenResult)
}

/** Answers on the main looper with the device's current registration id (empty before init). */
object JPushUPSManager {
    fun registerToken(context: Context, appKey: String, appSecret: String?, extra: String, callback: UPSRegisterCallBack) {
        val result = TokenResult(JPushInterface.getRegistrationID(context), 0)
        Handler(Looper.getMainLooper()).post { callback.onResult(result) }
    }

    fun turnOnPush(context: Context, callback: UPSTurnCallBack) {
        val result = TokenResult(JPushInterface.getRegistrationID(context), 0)
        Handler(Looper.getMainLooper()).post { callback.onResult(result) }
    }
}
