/*
 * Checks the settings screen's account rows for a signed-in user and for a logged-out one. Each
 * step taps a row or a dialog button, settles, and then inspects the started intents, the stored
 * token and the backend sessions. Permission denial is tested on the same screen after the granted
 * case, so the cancellation row is tapped twice.
 */
package com.galnotia.user.me.set

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.backend.Backend
import com.galnotia.user.MainActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.login.LoginActivity
import com.galnotia.user.utils.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** In the settings screen: log out, and ask for account cancellation by phone. */
@RunWith(RobolectricTestRunner::class)
class SetActivityTest {
    private val app get() = TestApp.app

    @Before
    fun setUp() = TestApp.start()

    private fun click(v: View) {
        v.performClick()
        TestApp.settle()
    }

    /**
     * Every confirmation dialog on this screen is expected to expose a R.id.button_confirm view.
     */
    private fun confirmDialog() = click(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm))

    /**
     * Only attached children are counted, so the counts below rely on every settings row fitting
     * on screen.
     */
    private fun rows(set: SetActivity): List<View> {
        val list = set.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Fails with NoSuchElementException when no row carries exactly this text.
     */
    private fun row(set: SetActivity, text: String) = rows(set).first { it.findViewById<TextView>(R.id.textView).text == text }

    /**
     * Each step is null-safe, so the result is null when no toast has been shown instead of
     * throwing.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()

    @Test
    fun logOutEndsTheSessionAndReturnsToLogin() {
        TestApp.signIn()
        // MainActivity is started first so the test can check that logging out finishes it as
        // well.
        val main = TestApp.launch(MainActivity::class.java).get()
        val set = TestApp.launch(SetActivity::class.java).get()
        // Clears the starts made while launching, so the next started activity can only come from
        // logging out.
        shadowOf(app).clearNextStartedActivities()

        click(set.findViewById(R.id.nameText))
        assertEquals("确定要退出登录吗？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString())
        confirmDialog()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(set.isFinishing && main.isFinishing)
        // Logging out removes the token locally and ends the session on the backend as well.
        assertNull(PreferenceStore.obtain(app).getString("token"))
        assertTrue(Backend.state.sessions.isEmpty())
    }

    @Test
    fun accountCancellationCallsCustomerServiceOnlyWithThePermission() {
        TestApp.signIn()
        val set = TestApp.launch(SetActivity::class.java).get()
        // Signed in, the list has five rows, and one of them is the cancellation row.
        assertEquals(5, rows(set).size)
        click(row(set, "注销账号"))
        assertEquals("请与客服联系", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text.toString())
        confirmDialog()
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The call intent dials the customer-service number directly.
        assertEquals("tel:4000000000", call.dataString)

        // After CALL_PHONE is denied, the same taps start nothing and show the settings prompt
        // instead.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        click(row(set, "注销账号"))
        confirmDialog()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("您没有授权拨打电话，请在设置中打开授权", toast())
    }

    @Test
    fun loggedOutSettingsOfferNeitherLogOutNorCancellation() {
        val set = TestApp.launch(SetActivity::class.java).get()
        // Logged out, one row fewer is listed and the container is hidden.
        assertEquals(4, rows(set).size)
        assertEquals(View.GONE, set.findViewById<View>(R.id.container).visibility)
    }
}
