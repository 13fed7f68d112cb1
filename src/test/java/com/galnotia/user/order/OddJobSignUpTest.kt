/*
 * Covers the screen for managing an odd-job posting, both while nobody has joined and after
 * workers joined. Orders.place(posting = true) creates the release, Backend.master.join adds
 * workers, and the tests read the release back from Backend.state to check status and amount. The
 * tall screen qualifier keeps the list rows attached so helpers such as page and row can find
 * them.
 */
package com.galnotia.user.order

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnotia.backend.Backend
import com.google.gson.JsonParser
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.order.Orders.click
import com.galnotia.user.order.Orders.page
import com.galnotia.user.order.Orders.texts
import com.galnotia.user.order.Orders.toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Managing an odd-job posting before and after workers join. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class OddJobSignUpTest {
    @Before fun setUp() { TestApp.start(); Orders.signIn() }

    private fun open(releaseNum: String) = TestApp.launch(OddJobSignUpActivity::class.java,
        Intent(TestApp.app, OddJobSignUpActivity::class.java).putExtra("releaseNum", releaseNum)).get()
    private fun started() = shadowOf(TestApp.app).nextStartedActivity
    /**
     * Reads the release under the state lock; the double-bang fails the test if the number is
     * unknown.
     */
    private fun release(num: String) = synchronized(Backend.state) { Backend.state.releases[num]!! }

    @Test
    fun raisesPriceThenCancelsWhileNobodyJoined() {
        val num = Orders.place(posting = true)
        val a = open(num)
        val b = a.binding!!
        // With nobody joined, cancel and raise price are offered and the sign-up control is
        // hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(b.btnRefuse, b.btnAdditionalPrice, b.tvSignUp).map { it.visibility })
        // The posting needs two workers and none have joined yet, giving "0/2".
        assertEquals("0/2", b.tvRecruiterNum.text.toString() + "/" + b.tvRecruiterTotalNum.text)
        click(b.btnAdditionalPrice)
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.priceEdit).setText("20")
        click(d.findViewById(R.id.confirmText))
        assertEquals("加价成功", toast())
        // The placed amount of 100 plus the 20 entered gives 120.0, shown and stored alike.
        assertEquals("120.0", b.tvOrderAmount.text.toString())
        assertEquals(120.0, release(num).amount(), 0.0)

        click(b.btnRefuse)
        assertEquals("取消成功", toast())
        assertTrue(a.isFinishing)
        assertEquals("CANCELLED", release(num).status)
    }

    @Test
    fun showsRecruitsEndsRecruitingAndOpensDetails() {
        val num = Orders.place(posting = true)
        // a first worker joined, then the user cancelled that worker's order
        val dropped = Backend.master.join(num).orderNum
        synchronized(Backend.state) {
            Backend.state.cancelOrder(Backend.state.users.values.first(), dropped, JsonParser.parseString("""[{"cancelType":"其他"}]""").asJsonArray)
        }
        val child = Backend.master.join(num).orderNum
        val screen = TestApp.launch(OddJobSignUpActivity::class.java, Intent(TestApp.app, OddJobSignUpActivity::class.java).putExtra("releaseNum", num))
        val b = screen.get().binding!!
        // Once someone has joined, cancelling is no longer offered, while ending recruitment and
        // opening the details are.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), listOf(b.btnRefuse, b.tvSignUp, b.btnAccept).map { it.visibility })
        // Two joins minus the one cancelled order leave a count of 1.
        assertEquals("1", b.tvRecruiterNum.text.toString())
        val pager = b.vpReleaseOddJobList
        assertTrue("已接单" in texts(page(pager, 1)))
        // The cancelled order appears on page 5 as NO.1, marked cancelled and with none of the
        // pay, invoice or review actions.
        assertEquals(listOf("NO.1", "已取消"), texts(page(pager, 5)).filter { it.startsWith("NO.") || it == "已取消" || it in listOf("去支付", "开发票", "去评价") })
        click(Orders.row(page(pager, 0).findViewById(R.id.recyclerView), "已接单"))
        // Tapping the accepted row on the first page opens the order of the second worker.
        assertEquals(child, started().getStringExtra("orderNum"))

        click(b.tvSignUp)
        assertEquals("关闭成功", toast())
        assertEquals("RECRUITMENT_ENDED", release(num).status)
        // A second tap after recruitment ended is refused with a toast, and the status stays the
        // same.
        click(b.tvSignUp)
        assertEquals("该零工单已停止招募", toast())

        click(b.btnAccept)
        val details = TestApp.launch(OddJobDetailsActivity::class.java, started()).get().binding!!
        val type = Orders.row(details.orderList, "订单类型")
        assertEquals("订单类型", type.findViewById<TextView>(R.id.secondText).text.toString())
        // The order type row joins the job kind, the worker type and the billing mode.
        assertEquals("零工 搬运工 计时", type.findViewById<TextView>(R.id.firstText).text.toString())
        assertEquals(listOf("计费模式", "计时"), texts(Orders.row(details.orderList, "计费模式")))

        // turning the phone rebuilds the screen with the same lists
        screen.recreate()
        TestApp.settle()
        assertTrue("已接单" in texts(page(screen.get().binding!!.vpReleaseOddJobList, 1)))
    }
}
