/*
 * Takes an order from placement to evaluation: Orders places it, Backend.master accepts and
 * advances it three times, and Backend.state records a payment. The details screen then hides its
 * pay button and offers evaluation. The evaluation screen refuses to submit until each section has
 * stars and a tag, and the test then checks the one evaluation Backend stored.
 */
package com.galnotia.user.evaluate

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.backend.Backend
import com.galnotia.user.TestApp
import com.galnotia.user.order.OrderDetailsActivity
import com.galnotia.user.order.Orders
import com.galnotia.user.order.Orders.click
import com.galnotia.user.order.Orders.toast
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Evaluating a completed, paid order from its details screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class EvaluateActivityTest {
    @Before fun setUp() { TestApp.start(); Orders.signIn() }

    /**
     * Stars count from one, so n stars taps child n - 1, while tag is a zero-based position.
     */
    private fun rate(stars: RecyclerView, n: Int, tags: RecyclerView, tag: Int) {
        click(stars.getChildAt(n - 1))
        click(tags.getChildAt(tag))
    }

    @Test
    fun evaluatesCompletedPaidOrder() {
        val num = Orders.place()
        Backend.master.accept(num)
        repeat(3) { Backend.master.advance(num) }
        // pay runs under Backend.state's lock, the same lock the other tests take when reading its
        // collections.
        synchronized(Backend.state) {
            Backend.state.pay(Orders.user(), JsonObject().apply {
                addProperty("channelType", "DDZF"); addProperty("payType", "WECHAT"); addProperty("paymentAmount", 100); addProperty("orderNum", num)
            })
        }
        TestApp.markPaid(num)
        val details = TestApp.launch(OrderDetailsActivity::class.java,
            Intent(TestApp.app, OrderDetailsActivity::class.java).putExtra("orderNum", num)).get().binding!!
        assertEquals(View.GONE, details.payButton.visibility)
        click(details.evaluateButton)
        val e = TestApp.launch(EvaluateActivity::class.java, shadowOf(TestApp.app).nextStartedActivity).get()
        val b = e.binding!!
        // The header is the master's first character plus 师傅, so a name starting with X shows X师傅.
        assertEquals(Orders.order(num).master!!.name.take(1) + "师傅", b.masterNameText.text.toString())

        click(b.submitText)
        assertEquals("请完善服务评价", toast())
        // Five stars on service show the top rating text, and the next refusal moves on to the
        // goods section.
        rate(b.serviceXingRecycler, 5, b.serviceTypeRecycler, 2)
        assertEquals("非常满意", b.serviceRatingText.text.toString())
        click(b.submitText)
        assertEquals("请完善货物评价", toast())
        rate(b.goodsXingRecycler, 4, b.goodsTypeRecycler, 0)
        rate(b.platformXingRecycler, 5, b.platformTypeRecycler, 1)
        b.remarkEdit.setText("很好")
        click(b.submitText)
        assertEquals("评价成功", toast())
        assertTrue(e.isFinishing)
        assertTrue(Orders.order(num).evaluateFlag)
        val ev = Backend.state.evaluations.single()
        assertEquals("很好", ev.comment)
        // Each option is read as section, tag text and stars, e.g. goods with 4 stars and tag 0
        // gives the middle entry.
        assertEquals(listOf("服务 准时到达 5", "货物 物品保护细致 4", "平台 收费合理 5"), ev.options.map {
            it.asJsonObject.let { o -> "${o["ratingOption"].asString} ${o["content"].asString} ${o["ratingValue"].asInt}" } })
        assertEquals(Orders.PHONE, ev.phone)
    }
}
