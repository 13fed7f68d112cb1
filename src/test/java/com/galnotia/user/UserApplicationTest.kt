package com.galnotia.user

import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.galnotia.user.utils.PreferenceStore
import com.qiyukf.unicorn.api.Unicorn
import com.tencent.upgrade.core.UpgradeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** UserApplication.onCreate with the stand-ins: push, crash reports and upgrade start only after the privacy notice was agreed. */
@RunWith(RobolectricTestRunner::class)
class UserApplicationTest {
    private val app = TestApp.app as UserApplication

    // Bugly is the real library and initialises once per JVM; each init call shows in its log.
    private fun buglyInitCalled() = ShadowLog.getLogsForTag("CrashReport").any {
        it.msg.contains("start initializing") || it.msg.contains("initial Multi-times")
    }

    @Test
    fun onCreateStartsPushCrashReportAndUpgradeOnlyAfterConsent() {
        TestApp.start()
        val store = PreferenceStore.obtain(app)
        ShadowLog.clear()
        app.onCreate()
        assertEquals("", JPushInterface.getRegistrationID(app))
        assertNotSame(app, UpgradeManager.getInstance().context)
        assertFalse(buglyInitCalled())
        assertEquals("YOUR_QIYU_APP_KEY", Unicorn.appKey)

        // what SplashActivity stores when the notice is agreed; the next start goes on from there
        store.putString("firstOpenApp", "notFirstOpenApp")
        store.putString("agreeBugly", "agreeBugly")
        JCollectionAuth.setAuth(app, true)
        app.onCreate()
        assertTrue(JPushInterface.getRegistrationID(app).isNotEmpty())
        assertSame(app, UpgradeManager.getInstance().context)
        assertTrue(buglyInitCalled())
    }
}
