/*
 * Drives the signed-in main screen's "me" tab under Robolectric and checks which activity each
 * entry starts. setUp signs in, launches MainActivity, opens the tab and then clears the queue of
 * started activities. Because of that, nextStartedActivity in each test reads only intents that
 * the test's own clicks produced. The browser test clicks once with no resolver registered and
 * then registers one for the exact VIEW intent, so the same entry is seen in both outcomes.
 */
package com.galnotia.user.me

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.galnotia.user.MainActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** From the "me" tab: the static pages in WebActivity, and the link to the master app. */
@RunWith(RobolectricTestRunner::class)
class MeLinksTest {
    private val app get() = TestApp.app
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        main = TestApp.launch(MainActivity::class.java).get()
        click(main.findViewById(R.id.me))
        // Anything started while opening the tab is dropped here, so it cannot be mistaken for the
        // result of a later click.
        shadowOf(app).clearNextStartedActivities()
    }

    /**
     * Every click goes through here, so TestApp.settle() runs before any assertion reads the
     * click's effects.
     */
    private fun click(v: View) {
        v.performClick()
        TestApp.settle()
    }

    @Test
    fun staticPagesOpenInWebActivity() {
        click(main.findViewById(R.id.aboutLayout))
        assertEquals("https://www.homeservice.example/agreement-file/us-about-us.htm", shadowOf(app).nextStartedActivity.getStringExtra("url"))
        click(main.findViewById(R.id.serviceIntroLayout))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)

        // The captured intent is replayed into a real WebActivity launch. This checks that the
        // extras it carries produce the expected title and loaded URL.
        val web = TestApp.launch(WebActivity::class.java, intent).get()
        assertEquals("服务介绍", web.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("https://www.homeservice.example/agreement-file/us-service-intro.htm",
            shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The icon must finish the page.
        click(web.findViewById(R.id.iconImage))
        assertTrue(web.isFinishing)
    }

    @Test
    fun masterAppLinkOpensInABrowserOrSaysThereIsNone() {
        click(main.findViewById(R.id.consultLayout))
        // No package resolves the VIEW intent yet, so nothing is started and a toast is the only
        // outcome.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("未找到可用浏览器", ShadowToast.getLatestToast().view.findViewById<TextView>(R.id.message).text.toString())

        val link = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.example.master")
        // The resolver is registered for the same action and URI the screen sends, so the second
        // click finds a target and starts it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, link),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" } })
        click(main.findViewById(R.id.consultLayout))
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(link, view.data)
    }
}
