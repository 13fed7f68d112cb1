/*
 * Drives LoginActivity against the sessions and SMS codes Backend keeps. A phone login needs the
 * agreement ticked, a code fetched for the number and that code typed back. Success starts
 * MainActivity, finishes the screen and stores a token that Backend maps to the user. One-click
 * login reads the number from the numberauth.phoneNumber system property, which tearDown clears.
 */
package com.galnotia.user.login

import android.view.View
import android.widget.TextView
import com.galnotia.backend.Backend
import com.galnotia.user.MainActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.utils.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Logging in with phone and SMS code, and with the carrier's one-click number check. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A getter, so each use asks PreferenceStore for the store of the current test's app.
     */
    private val store get() = PreferenceStore.obtain(TestApp.app)
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        TestApp.start()
        // bind the store to this test's app before RetrofitManager (which keeps the first app) does
        store
        login = TestApp.launch(LoginActivity::class.java).get()
    }

    @After
    fun tearDown() {
        System.clearProperty("numberauth.phoneNumber")
    }

    private fun tap(id: Int) {
        login.findViewById<View>(id).performClick()
        TestApp.settle()
    }

    private fun type(id: Int, text: String) = login.findViewById<TextView>(id).setText(text)

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()

    /**
     * Reading the next started intent consumes it, so each call checks a single start.
     */
    private fun mainStarted() = shadowOf(TestApp.app).nextStartedActivity?.component?.className == MainActivity::class.java.name

    @Test
    fun phoneAndSmsCodeLogIn() {
        tap(R.id.agreementCheck)
        type(R.id.phoneInput, "13800002222")
        tap(R.id.getCodeText)
        assertEquals("验证码已发送", toast())
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.smsCodeInput).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.oneClickLayout).visibility)

        // lastSms returns the code Backend sent to this number, so the real code is typed without
        // knowing it beforehand.
        type(R.id.smsCodeInput, Backend.lastSms("13800002222")!!)
        tap(R.id.loginButton)
        assertTrue(mainStarted())
        assertTrue(login.isFinishing)
        val token = store.getString("token")!!
        // Token to session to user: the stored token must belong to the number that logged in.
        assertEquals("13800002222", Backend.state.users[Backend.state.sessions[token]!!]!!.phoneNo)
    }

    @Test
    fun emptyPhoneMissingConsentAndWrongCodeAreRefused() {
        tap(R.id.getCodeText)
        // An empty phone is refused before any code is sent, so Backend has no SMS record for it.
        assertEquals("请输入正确的手机号", toast())
        assertNull(Backend.lastSms(""))

        type(R.id.phoneInput, "13800002222")
        type(R.id.smsCodeInput, "000000")
        tap(R.id.loginButton)
        // Without consent the login is refused before the code matters.
        assertEquals("请先阅读并同意用户服务协议和隐私协议", toast())

        tap(R.id.agreementCheck)
        tap(R.id.getCodeText)
        val code = Backend.lastSms("13800002222")!!
        // The wrong code is chosen to differ from whatever code was sent.
        type(R.id.smsCodeInput, if (code == "000000") "111111" else "000000")
        tap(R.id.loginButton)
        assertEquals("验证码错误", toast())
        // A failed login leaves no token in the store and no session on Backend.
        assertTrue(store.getString("token").isNullOrEmpty() && Backend.state.sessions.isEmpty())
        assertFalse(mainStarted())
        assertFalse(login.isFinishing)
    }

    @Test
    fun oneClickLoginWithTheSimNumberAndWithoutOne() {
        tap(R.id.agreementCheck)
        // An empty number means none was found, and the screen shows a toast and errorText.
        System.setProperty("numberauth.phoneNumber", "")
        tap(R.id.oneClickLoginButton)
        assertEquals("未检测到本机号码，请使用验证码登录", toast())
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.errorText).visibility)

        System.setProperty("numberauth.phoneNumber", "13800003333")
        tap(R.id.oneClickLoginButton)
        assertTrue(mainStarted())
        assertEquals("13800003333", Backend.state.users[Backend.state.sessions[store.getString("token")]!!]!!.phoneNo)
    }
}
