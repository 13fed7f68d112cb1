// Stand-in for JCore's collection consent switch (JPush, not served): only the member this app calls.
package cn.jiguang.api.utils

import android.content.Context
import cn.jpush.android.api.JPushInterface

object JCollectionAuth {
    /** Kept with the push state; JPushInterface.init registers nothing while it is false. */
    fun setAuth(context: Context, auth: Boolean) {
        JPushInterface.prefs(context).edit().putBoolean("auth", auth).apply()
    }
}
