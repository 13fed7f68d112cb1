/*
 * Drives the order tab of the main screen on a tall 360dp screen and checks what its two lists
 * show and which screen a tapped row starts. Each test first puts orders or postings straight into
 * the backend state through the Orders fixtures. It then opens the tab with orderTab, selects a
 * page, lets the app settle and reads that page's visible texts. Orders.place finds the customer
 * by Orders.PHONE, so it needs the sign-in done in setUp.
 */
package com.galnotia.user.order

import android.view.View
import com.galnotia.backend.Backend
import com.galnotia.user.MainActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.order.Orders.click
import com.galnotia.user.order.Orders.page
import com.galnotia.user.order.Orders.texts
import com.galnotia.user.pay.PayActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The order tab's load/unload list by status and the odd-job postings list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class OrderListsTest {
    /**
     * Orders.signIn must follow TestApp.start, since it signs the customer in and caches the work
     * types the order screens read.
     */
    @Before fun setUp() { TestApp.start(); Orders.signIn() }

    private fun orderTab(): OrderFragment {
        val main = TestApp.launch(MainActivity::class.java).get()
        click(main.findViewById<View>(R.id.navigation_order))
        // single() fails the test if the tab holds no OrderFragment or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().single()
    }

    /**
     * Each call takes the next intent from the application's queue of started activities, so every
     * check uses up one start.
     */
    private fun started() = shadowOf(TestApp.app).nextStartedActivity

    @Test
    fun browsesLoadUnloadOrdersByStatusTab() {
        // Four orders: waiting is left alone, going is accepted, cancelled is cancelled by the
        // customer and unpaid is accepted and advanced three times. The assertions below show that
        // this leaves unpaid awaiting its final payment of 150.
        val waiting = Orders.place()
        val going = Orders.place()
        val cancelled = Orders.place()
        val unpaid = Orders.place(amount = 150)
        Backend.master.accept(going)
        Backend.master.accept(unpaid)
        repeat(3) { Backend.master.advance(unpaid) }
        // Takes the same lock on Backend.state as Orders.place and Orders.order.
        synchronized(Backend.state) { Backend.state.cancelOrder(Orders.user(), cancelled, JsonParser.parseString("""[{"cancelType":"平台相关"}]""").asJsonArray) }

        val orders = orderTab()
        // The load/unload list may sit among the order tab's child fragments or the activity's
        // own; the search covers both and requires exactly one.
        val load = orders.childFragmentManager.fragments.plus(orders.requireActivity().supportFragmentManager.fragments)
            .filterIsInstance<LoadUnloadOrderFragment>().single()
        val pager = load.binding!!.viewPager
        // Selects tab i, settles, then returns pager page i; page throws if that page's holder is
        // not laid out.
        val tab = { i: Int -> load.binding!!.tabLayout.getTabAt(i)!!.select(); TestApp.settle(); page(pager, i) }
        val all = texts(tab(0))
        assertTrue(all.containsAll(listOf("待接单", "已接单", "已取消", "服务完成，支付尾款")))
        // Filtering to texts ending in 接单 keeps only these status labels, so tab 1 must show just
        // the waiting order and tab 2 just the accepted one.
        assertEquals(listOf("待接单"), texts(tab(1)).filter { it.endsWith("接单") })
        assertEquals(listOf("已接单"), texts(tab(2)).filter { it.endsWith("接单") })
        val toPay = tab(3)
        assertTrue(texts(toPay).containsAll(listOf("服务完成，支付尾款", "￥150.0", "去支付")))
        // Tab 6 shows only the cancelled order; among its texts starting with 已, 已取消 is the only
        // one.
        assertFalse("服务完成，支付尾款" in texts(tab(4)))
        assertEquals(listOf("已取消"), texts(tab(6)).filter { it.startsWith("已") })

        click(Orders.row(tab(1).findViewById(R.id.recyclerView), "待接单"))
        // A waiting row starts its screen with the order number under orderNum.
        assertEquals(waiting, started().getStringExtra("orderNum"))
        click(Orders.row(tab(6).findViewById(R.id.recyclerView), "已取消"))
        started().let { assertEquals(OrderCancelDetailsActivity::class.java.name, it.component!!.className); assertEquals(cancelled, it.getStringExtra("orderNum")) }
        click(toPay.findViewById(R.id.payView))
        // getDoubleExtra falls back to 0.0, so a missing paymentAmount fails the check against
        // 150.0.
        started().let { assertEquals(PayActivity::class.java.name, it.component!!.className); assertEquals(150.0, it.getDoubleExtra("paymentAmount", 0.0), 0.0) }
    }

    @Test
    fun browsesOddJobPostings() {
        val older = Orders.place(posting = true)
        val newer = Orders.place(posting = true, amount = 150)
        Backend.master.join(older)
        val tab = orderTab()
        // Tab 1 of the order tab holds the odd-job postings.
        tab.binding!!.tabLayout.getTabAt(1)!!.select()
        TestApp.settle()
        val list = page(tab.binding!!.viewPager, 1)
        // Postings show whole prices such as ￥150, unlike the ￥150.0 of the load/unload list.
        assertEquals(setOf("￥150", "￥100"), texts(list).filter { it.startsWith("￥") }.toSet())
        assertTrue(texts(Orders.row(list.findViewById(R.id.recyclerView), "￥100")).containsAll(listOf("1", "2")))
        click(Orders.row(list.findViewById(R.id.recyclerView), "￥150"))
        // Posting rows pass their number under releaseNum, not orderNum.
        assertEquals(newer, started().getStringExtra("releaseNum"))
    }
}
