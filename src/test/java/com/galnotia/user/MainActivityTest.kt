package com.galnotia.user

import android.app.Dialog
import android.content.ContextWrapper
import android.widget.TextView
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.galnotia.backend.Backend
import com.galnotia.user.utils.PreferenceStore
import com.tencent.upgrade.core.UpgradeManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** On reaching the main screen: the push registration id is bound, and a newer version is offered. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = TestApp.app

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        // a returning user who agreed to the notice: the app starts push and the upgrade check itself
        PreferenceStore.obtain(app).putString("agreeBugly", "agreeBugly")
        JCollectionAuth.setAuth(app, true)
        (app as UserApplication).onCreate()
    }

    @After
    fun tearDown() {
        // Clears the override so later tests launch without it set.
        System.clearProperty("upgrade.available.versionCode")
    }

    // MainActivity instances of other tests may still listen on the process-wide bus
    private fun updateDialogs(main: MainActivity) =
        ShadowDialog.getShownDialogs().filter { (it.context as ContextWrapper).baseContext === main && it.findViewById<TextView>(R.id.versionText) != null }

    @Test
    fun pushRegistrationIdIsBoundToTheAccount() {
        TestApp.launch(MainActivity::class.java)
        val id = JPushInterface.getRegistrationID(app)
        assertTrue(id.isNotEmpty())
        // single fails unless exactly one stored user has the signed-in phone, and the set must
        // hold only this device's id.
        assertEquals(setOf(id), Backend.state.users.values.single { it.phoneNo == "13800001111" }.registrationIds)
    }

    @Test
    fun newerVersionIsOfferedAndNoneOtherwise() {
        assertTrue(updateDialogs(TestApp.launch(MainActivity::class.java).get()).isEmpty())

        // Each launch builds a new MainActivity, and updateDialogs keeps only that activity's
        // dialogs, so the first launch's dialogs do not count here.
        System.setProperty("upgrade.available.versionCode", "2")
        val d: Dialog = updateDialogs(TestApp.launch(MainActivity::class.java).get()).single()
        assertTrue(d.isShowing)
        assertEquals("V1.0", d.findViewById<TextView>(R.id.versionText).text.toString())
        assertEquals("5.5MB", d.findViewById<TextView>(R.id.sizeText).text.toString())
        // Read before the tap, so the check below counts exactly one new download request.
        val downloads = UpgradeManager.getInstance().downloadRequests
        d.findViewById<TextView>(R.id.updateText).performClick()
        TestApp.settle()
        assertFalse(d.isShowing)
        assertEquals(downloads + 1, UpgradeManager.getInstance().downloadRequests)
    }
}
