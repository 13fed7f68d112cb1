/*
 * Launches SplashActivity against the in-process backend and checks the privacy notice on a first
 * run and the screen chosen afterwards. In the notice, tapping titleText agrees, confirmText opens
 * the user agreement and contentText refuses. nextScreen settles, advances the main looper four
 * seconds to cover the countdown, then takes the next started activity, so each call uses it up.
 * setUp only starts the app; tests that need a session sign in themselves.
 */
package com.galnotia.user.splash

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import com.galnotia.user.MainActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.login.LoginActivity
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.web.WebActivity
import com.galnotia.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The privacy notice on a first run, and the session check that picks login or main. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * A getter, so every use goes through PreferenceStore.obtain on the current application.
     */
    private val store get() = PreferenceStore.obtain(TestApp.app)

    @Before
    fun setUp() = TestApp.start()

    private fun notice(): Dialog = ShadowDialog.getLatestDialog()

    private fun tap(d: Dialog, id: Int) {
        d.findViewById<TextView>(id).performClick()
        TestApp.settle()
    }

    /** Waits out the splash countdown and returns the screen it went on to. */
    private fun nextScreen(): String? {
        TestApp.settle()
        // Four seconds of looper time is what the tests allow for the countdown before a screen
        // must have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        return shadowOf(TestApp.app).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunShowsPrivacyNoticeAndAgreeingGoesOnToLogin() {
        val splash = TestApp.launch(SplashActivity::class.java).get()
        val d = notice()
        assertTrue(d.isShowing)
        assertEquals("同意", d.findViewById<TextView>(R.id.titleText).text.toString())

        tap(d, R.id.titleText)
        assertFalse(d.isShowing)
        // Agreeing stores notFirstOpenApp under firstOpenApp, which marks the notice as seen.
        assertEquals("notFirstOpenApp", store.getString("firstOpenApp"))
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingTheNoticeClosesTheAppAndKeepsItForTheNextRun() {
        val splash = TestApp.launch(SplashActivity::class.java).get()
        val d = notice()
        // the agreement link opens over the notice, which stays up
        tap(d, R.id.confirmText)
        val web = shadowOf(TestApp.app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The agreement opens in WebActivity with its address under url, while the notice stays
        // up.
        assertEquals("https://agreements.example/agreement-file/user.htm", web.getStringExtra("url"))
        assertTrue(d.isShowing)

        tap(d, R.id.contentText)
        assertTrue(splash.isFinishing)
        // Refusing leaves firstOpenApp empty, so the notice shows again on the next run, and no
        // screen follows.
        assertTrue(store.getString("firstOpenApp").isNullOrEmpty())
        assertEquals(null, nextScreen())
    }

    @Test
    fun validSessionGoesToMainAndInvalidOneBackToLogin() {
        TestApp.signIn()
        // With the cached profile removed, the splash must fetch it again with the stored token
        // before going to main.
        store.remove("userInfo")
        TestApp.launch(SplashActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextScreen())
        // the user info was fetched again with the stored token
        assertEquals("13800001111", store.getObject("userInfo", UserInfoBean::class.java)?.phoneNo)

        // the server no longer knows the token: it is dropped and login follows
        synchronized(Backend.state) { Backend.state.sessions.clear() }
        TestApp.launch(SplashActivity::class.java)
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertEquals("", store.getString("token"))
    }
}
