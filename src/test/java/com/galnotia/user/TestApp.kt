package com.galnotia.user

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import com.galnotia.backend.Backend
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Shared by the tests: the backend stand-in with fresh state, a fresh app, a signed-in user, and letting the app run. */
object TestApp {
    val app get() = RuntimeEnvironment.getApplication()
    private var started = false

    /**
     * Fresh server state, the app pointed at it, stored preferences and event-bus channels dropped (screens of earlier
     * tests keep listening on them) and the manifest's permissions granted.
     */
    fun start() {
        if (!started) Backend.start().also { started = true } else Backend.reset()
        System.setProperty("galnotia.api.url", Backend.baseUrl)
        PreferenceStore::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        for (name in listOf("user_preferences", "jpush")) app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
        PreferenceStore.obtain(app) // now, before RetrofitManager (kept from an earlier test) would bind it to that test's app
        (LiveDataBus::class.java.getDeclaredField("liveDataMap").apply { isAccessible = true }.get(LiveDataBus) as MutableMap<*, *>).clear()
        val pm = app.packageManager
        shadowOf(app).grantPermissions(*pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty())
    }

    /** Signs in through the app's own server calls and stores the session as the login screen does. */
    fun signIn(phone: String = "13800001111") {
        val store = PreferenceStore.obtain(app)
        store.putString("firstOpenApp", "notFirstOpenApp")
        runBlocking {
            ApiRepository.sendSms(1, phone)
            store.putString("token", ApiRepository.loginPhone(1, phone, Backend.lastSms(phone)!!).data as String)
            store.putObject("userInfo", ApiRepository.queryUserInfo(1).data)
        }
    }

    /** The payment gateway reports the payment (pay number, or the latest unpaid payment of an order) done: code of the tests alone. */
    fun markPaid(payNumOrOrderNum: String) = synchronized(Backend.state) {
        val s = Backend.state
        val p = s.payments[payNumOrOrderNum] ?: s.payments.values.last { it.orderNum == payNumOrOrderNum && it.transStat == "NOTPAY" }
        s.settle(p)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: android.content.Intent? = null): ActivityController<T> =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().also { settle() }

    /** Runs the main looper until the server's answers have arrived (network and coroutine threads quiet). */
    fun settle() {
        var quiet = 0
        for (i in 0 until 150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            val busy = Thread.getAllStackTraces().keys.any { t ->
                t.state == Thread.State.RUNNABLE && listOf("OkHttp", "DefaultDispatcher", "backend").any { t.name.startsWith(it) }
            }
            quiet = if (busy) 0 else quiet + 1
            if (quiet >= 3) break
        }
    }
}
