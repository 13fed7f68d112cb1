/*
 * Tests the message screen's two tabs, system notifications and order messages, and their details
 * screens. Setup adds one long ORDER message for the signed-in user, so the order tab has exactly
 * one row. Lists are found through the fragment whose messageType matches the tab index, and rows
 * are opened through their details link, whose started intent the test launches itself. A second
 * test adds system messages until the list spans two pages and loads the second page.
 */
package com.galnotia.user.message

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.backend.Backend
import com.galnotia.backend.Message
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** System notifications and order messages, each opening its details. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring: the details link depends on the line count
class MessageTest {
    /**
     * The text is long enough to wrap past two lines, so this row offers its details link.
     */
    private val long = "您的订单DD2026已由张伟师傅接单，师傅将在约定时间前到达服务地址，请保持电话畅通；如需改约或取消，请在订单详情中操作，服务完成后请通过平台线上支付。"
    private lateinit var screen: MessageActivity

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        val s = Backend.state
        // Writes to the shared backend state hold its lock, as backend access from other threads
        // also takes it.
        synchronized(s) { s.messages += Message(s.nextId(), s.users.values.first().id, "师傅已接单", long, s.now(), "ORDER") }
    }

    /**
     * Fails with NoSuchElementException when no attached MessageListFragment has this type, for
     * instance before its tab has been created.
     */
    private fun list(type: Int): RecyclerView = screen.supportFragmentManager.fragments.filterIsInstance<MessageListFragment>()
        .first { it.messageType == type }.requireView().findViewById(R.id.recyclerView)
    private fun title(row: Int, list: RecyclerView) = list.getChildAt(row).findViewById<TextView>(R.id.thirdText).text.toString()
    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Taps the row's "view details" link and opens the screen it starts. */
    private fun openDetails(list: RecyclerView, row: Int): MessageDetailsActivity {
        // The container is the details link, which is visible only on rows whose text runs past
        // two lines.
        list.getChildAt(row).findViewById<View>(R.id.container).performClick()
        TestApp.settle()
        return TestApp.launch(MessageDetailsActivity::class.java, shadowOf(TestApp.app).nextStartedActivity).get()
    }

    @Test
    fun systemAndOrderMessagesOpenTheirDetails() {
        screen = TestApp.launch(MessageActivity::class.java).get()
        val system = list(0)
        // The system tab lists the messages the backend is seeded with, newest first.
        assertEquals(listOf("春节服务安排", "充值优惠", "服务上线通知"), (0 until system.childCount).map { title(it, system) })
        // only a message longer than two lines offers its details
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), (0 until 3).map { system.getChildAt(it).findViewById<View>(R.id.container).visibility })
        val notice = openDetails(system, 0)
        assertEquals("系统通知", text(notice, R.id.titleText))
        assertEquals("春节服务安排", text(notice, R.id.statusText))

        // Selecting the second tab creates and fills the order list before list(1) looks for it.
        screen.findViewById<TabLayout>(R.id.tabBar).getTabAt(1)!!.select()
        TestApp.settle()
        val orders = list(1)
        assertEquals(1, orders.childCount)
        val details = openDetails(orders, 0)
        // The details screen shows the type name as its title, the message title as its status and
        // the full text in its time field.
        assertEquals(listOf("订单消息", "师傅已接单", long), listOf(R.id.titleText, R.id.statusText, R.id.timeText).map { text(details, it) })
    }

    @Test
    fun moreMessagesLoadPageByPage() {
        val s = Backend.state
        // Nine added messages plus the three seeded ones make twelve system messages.
        synchronized(s) { repeat(9) { s.messages += Message(s.nextId(), null, "通知$it", "内容$it", s.now(), "SYSTEM") } }
        screen = TestApp.launch(MessageActivity::class.java).get()
        val system = list(0)
        // The first page holds ten of the twelve.
        assertEquals(10, system.adapter!!.itemCount)
        (system.parent as SmartRefreshLayout).autoLoadMore()
        TestApp.settle()
        // Loading more appends the remaining two, for a total of 12.
        assertEquals(12, system.adapter!!.itemCount)
        // After the last page has loaded, the messageText view in the fragment's layout is shown.
        assertEquals(View.VISIBLE, (system.parent.parent as ViewGroup).findViewById<View>(R.id.messageText).visibility)
    }
}
