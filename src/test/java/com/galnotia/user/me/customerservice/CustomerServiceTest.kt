/*
 * Tests the customer-service centre against the in-process Backend: the recent-order card, the FAQ
 * lists and one-vote feedback, and the online-service entry. setUp stores the work-type list for
 * city code 330100 under "workTypeCache" before any screen is launched. Each launch builds a fresh
 * activity, so a test that changes backend state launches again to see it. Votes are read back
 * from Backend.state.faqVotes, keyed by user id and question id.
 */
package com.galnotia.user.me.customerservice

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.backend.Backend
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.PreferenceStore
import com.google.gson.JsonParser
import com.qiyukf.unicorn.api.Unicorn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The customer-service centre (recent order, FAQ with one vote an answer) and the online service. */
@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {
    private val user get() = Backend.state.users.values.first()

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        // runBlocking waits for the query, so the cache is written before any test starts.
        runBlocking { PreferenceStore.obtain(TestApp.app).putWorkTypeList("workTypeCache", ApiRepository.queryWorkTypeCache(2, "330100").data) }
    }

    private fun launch() = TestApp.launch(CustomerServiceCenterActivity::class.java).get()
    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun click(v: View) { v.performClick(); TestApp.settle() }
    private fun toast() = ShadowToast.getLatestToast().view.findViewById<TextView>(R.id.message).text.toString()

    /** A load/unload order at the customer's own price of 128.5 yuan, as the create screen sends it. */
    private fun placeOrder() = synchronized(Backend.state) {
        // The details content is a JSON string nested inside the JSON body, hence the escaped
        // quotes.
        val b = JsonParser.parseString("""{"orderType":"LOADING_UNLOADING","employmentType":"LOADING_CAR","specification":"CAR_4_2",
            "address":[{"address":"浙江省杭州市西湖区北山街12号","detailedAddress":"西湖风景名胜区"}],"cityCode":"330100",
            "pricingModelType":"OWN","orderAmount":128.5,"workHours":"2026-12-17 09:00:00",
            "orderDetails":{"content":"{\"weightInputValue\":2}","remark":""}}""").asJsonObject
        // The order request id comes from Backend.state.requestId(user), so it is tied to this
        // user.
        b.addProperty("orderRequestId", Backend.state.requestId(user))
        Backend.state.create(user, b, false)
    }

    @Test
    fun recentOrderCardOrNoOrder() {
        var centre = launch()
        assertEquals(View.VISIBLE, centre.findViewById<View>(R.id.noOrderText).visibility)
        assertEquals(View.GONE, centre.findViewById<View>(R.id.latelyOrderLayout).visibility)

        placeOrder()
        // Launched again because the first instance loaded before the order existed.
        centre = launch()
        assertEquals(View.GONE, centre.findViewById<View>(R.id.noOrderText).visibility)
        // Expected: type label, work hours, price with the yuan sign, employment type and spec
        // separated by two spaces, then the address followed by its detail.
        assertEquals(listOf("装卸订单", "2026-12-17 09:00:00", "￥128.5", "装车  4.2米", "浙江省杭州市西湖区北山街12号西湖风景名胜区"),
            listOf(R.id.orderTypeText, R.id.workHoursText, R.id.orderAmountText, R.id.typeSpecText, R.id.addressText).map { text(centre, it) })
    }

    @Test
    fun faqAnswerTakesOneVote() {
        val centre = launch()
        val guess = centre.findViewById<RecyclerView>(R.id.guessQuestionRecycler)
        val common = centre.findViewById<RecyclerView>(R.id.commonQuestionRecycler)
        assertEquals(listOf(2, 2), listOf(guess.adapter!!.itemCount, common.adapter!!.itemCount))

        // Child 0 of the common list opens the question with id 3, as the vote key below shows.
        click(common.getChildAt(0))
        val open = shadowOf(TestApp.app).nextStartedActivity
        val answer = TestApp.launch(QuestionDetailsActivity::class.java, open).get()
        assertEquals("费用如何计算？", text(answer, R.id.textSecond))
        click(answer.findViewById(R.id.imageFirst))
        // The first image records ACCEPTED and then leaves the other image unclickable on that
        // screen.
        assertEquals("ACCEPTED", Backend.state.faqVotes["${user.id}:3"])
        assertFalse(answer.findViewById<View>(R.id.imageSecond).isClickable)

        // the same answer opened again: the server keeps the first vote
        click(TestApp.launch(QuestionDetailsActivity::class.java, open).get().findViewById(R.id.imageSecond))
        // A fresh screen still lets the other image be clicked. The refusal therefore comes from
        // the server's toast, and the stored vote stays ACCEPTED.
        assertEquals("您已反馈过该问题", toast())
        assertEquals("ACCEPTED", Backend.state.faqVotes["${user.id}:3"])
    }

    @Test
    fun onlineServiceOpensTheVendorSession() {
        // assertNotSame compares identity, so it shows this click handed Unicorn a newly built
        // source rather than the earlier one.
        val before = Unicorn.lastSource
        click(launch().findViewById(R.id.onlineServiceText))
        assertNotSame(before, Unicorn.lastSource)
        assertEquals("在线客服", Unicorn.lastTitle)
        assertEquals("custom information string", Unicorn.lastSource!!.custom)
    }
}
