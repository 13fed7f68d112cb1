/*
 * Follows a load/unload order through its details screen and the screens it opens. Backend.master
 * plays the worker: it accepts the order, advances its status and raises the price. Each test then
 * opens the details screen, or launches the intent that screen started, and checks both the views
 * and the order stored in Backend.state. Direct state changes are made under the state's lock, and
 * a push notification is simulated by calling PushReceiver directly.
 */
package com.galnotia.user.order

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.jpush.android.api.NotificationMessage
import com.galnotia.backend.Backend
import com.galnotia.user.PhotoActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.order.Orders.click
import com.galnotia.user.order.Orders.toast
import com.galnotia.user.push.PushReceiver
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A load/unload order's details screen and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class OrderDetailsTest {
    @Before fun setUp() { TestApp.start(); Orders.signIn() }

    /**
     * Robolectric only records activity starts, so the tests launch each recorded intent
     * themselves through this overload.
     */
    private fun open(intent: Intent) = TestApp.launch(OrderDetailsActivity::class.java, intent).get()
    private fun open(num: String) = open(Intent(TestApp.app, OrderDetailsActivity::class.java).putExtra("orderNum", num))
    private fun started() = shadowOf(TestApp.app).nextStartedActivity

    @Test
    fun tracksOrderAsMasterAdvancesIt() {
        val num = Orders.place()
        // The binding is taken again after the second open, because the status is read when the
        // screen opens.
        var b = open(num).binding!!
        assertEquals("待接单", b.orderStatusText.text.toString())
        assertEquals(View.GONE, b.masterLayout.visibility)
        assertEquals(View.VISIBLE, b.matchLayout.visibility)
        // Advancing the clock by 61 seconds while no worker has accepted shows the matching text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("正在为您匹配合适的师傅...", b.textView31.text.toString())

        Backend.master.accept(num)
        Backend.master.advance(num)
        // A new screen is opened after the worker acts, because the first one does not follow the
        // backend by itself.
        b = open(num).binding!!
        assertEquals("已出发", b.orderStatusText.text.toString())
        assertEquals(View.GONE, b.matchLayout.visibility)
        assertEquals(Orders.order(num).master!!.name, b.masterNameText.text.toString())
        // Log entries are listed newest first, so the departed entry comes before the accepted
        // one.
        assertEquals(listOf("师傅已出发", "师傅已接单"), Orders.texts(b.orderLogList).filter { it.startsWith("师傅") })
    }

    @Test
    fun callsMasterThroughVirtualNumber() {
        val num = Orders.place()
        Backend.master.accept(num)
        click(open(num).binding!!.callMasterButton)
        val d = ShadowDialog.getLatestDialog()
        click(d.findViewById(R.id.inputButton))
        d.findViewById<EditText>(R.id.phoneInput).setText("1390000")
        click(d.findViewById(R.id.confirmButton))
        // A seven-digit number is refused before any call is placed.
        assertEquals("请输入完整的手机号", toast())
        d.findViewById<EditText>(R.id.phoneInput).setText("13900000002")
        click(d.findViewById(R.id.confirmButton))
        val dial = started()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The backend keys each virtual number by the order number and the caller's phone, joined
        // with a colon.
        assertEquals("tel:" + Backend.state.virtualPhones["$num:13900000002"], dial.dataString)
    }

    @Test
    fun raisesPriceWhileWaitingForMaster() {
        val num = Orders.place()
        val b = open(num).binding!!
        click(b.addPriceButton)
        val d = ShadowDialog.getLatestDialog()
        click(d.findViewById(R.id.confirmText))
        // Confirming with an empty amount is refused with a toast.
        assertEquals("请输入加价金额", toast())
        d.findViewById<EditText>(R.id.priceEdit).setText("10")
        click(d.findViewById(R.id.confirmText))
        assertEquals("加价成功", toast())
        // The 100 placed plus the 10 added gives a total of 110.
        assertEquals(110.0, Orders.order(num).total(), 0.0)
        // The amount row shows the new total without decimals.
        assertEquals("110", Orders.texts(Orders.row(b.orderDetailsList, "订单金额"))[1])
    }

    @Test
    fun answersMasterPriceIncreasesBroughtByPush() {
        val num = Orders.place()
        Backend.master.accept(num)
        val first = Backend.master.addPrice(num, 20, "楼层高")
        val shown = open(num)
        // The DDXQ payload with MASTER_ADD_PRICE makes the receiver finish the open details screen
        // and start a new one for the order.
        PushReceiver().onNotifyMessageOpened(TestApp.app, NotificationMessage(1, "师傅申请加价",
            """{"type":"DDXQ","orderId":"$num","productId":"${Orders.LOAD}","amount":"MASTER_ADD_PRICE"}"""))
        assertTrue(shown.isFinishing)
        val push = started()
        // The pushed intent is launched again after the second raise, so each launch shows the
        // pending increase in a dialog.
        open(push)
        var d = ShadowDialog.getLatestDialog()
        assertEquals("20元", d.findViewById<TextView>(R.id.textAmount).text.toString())
        assertEquals("备注：楼层高", d.findViewById<TextView>(R.id.textRemark).text.toString())
        click(d.findViewById(R.id.textAgree))
        assertEquals("已同意师傅加价", toast())
        assertEquals("AGREED", first.status)
        // Agreeing adds the 20 to the 100, giving 120.
        assertEquals(120.0, Orders.order(num).total(), 0.0)

        val second = Backend.master.addPrice(num, 30)
        open(push)
        d = ShadowDialog.getLatestDialog()
        click(d.findViewById(R.id.textDisagree))
        assertEquals("已拒绝师傅加价", toast())
        assertEquals("REJECTED", second.status)
        // Rejecting the second raise of 30 leaves the total at 120.
        assertEquals(120.0, Orders.order(num).total(), 0.0)
    }

    @Test
    fun cancelsWithChosenReason() {
        val num = Orders.place()
        val details = open(num)
        click(details.binding!!.cancelButton)
        val c = TestApp.launch(CancelOrderReasonActivity::class.java, started()).get()
        click(c.binding!!.secondTextView)
        // Submitting with no reason picked or typed is refused.
        assertEquals("请选择或输入原因", toast())
        click(Orders.row(c.binding!!.thirdRecyclerView, "计划有变"))
        click(c.binding!!.secondTextView)
        assertEquals("取消成功", toast())
        assertTrue(c.isFinishing)
        // A successful cancel finishes the reason screen and the details screen behind it.
        assertTrue(details.isFinishing)
        val o = Orders.order(num)
        assertEquals("CANCELLED", o.status)
        // The picked reason is stored with its group as cancelType and its text as content.
        assertEquals(listOf("自己原因", "计划有变"), o.cancelReasons[0].asJsonObject.let { listOf(it["cancelType"].asString, it["content"].asString) })
    }

    @Test
    fun typedReasonAndRefusedCancel() {
        val num = Orders.place()
        Backend.master.accept(num)
        Backend.master.advance(num)
        // Accepting and two advances bring the order to SERVICE_STARTED, a status the backend will
        // not cancel.
        Backend.master.advance(num)
        val c = TestApp.launch(CancelOrderReasonActivity::class.java, Intent(TestApp.app, CancelOrderReasonActivity::class.java)
            .putExtra("orderType", Orders.LOAD).putExtra("orderNum", num)).get()
        c.binding!!.reasonEditText.setText("不需要了")
        // The counter shows the typed length out of 60: the four characters typed give "4/60".
        assertEquals("4/60", c.binding!!.thirdTextView.text.toString())
        click(c.binding!!.secondTextView)
        assertEquals("当前订单状态无法取消", toast())
        // A refused cancel keeps the screen open and the order status unchanged.
        assertFalse(c.isFinishing)
        assertEquals("SERVICE_STARTED", Orders.order(num).status)
    }

    @Test
    fun cancelledOrderShowsDetailsAndFeeBreakdown() {
        val num = Orders.place()
        // The user's post-pay raise of 10 and the worker's agreed 20 are added before the cancel,
        // so the fee breakdown has two parts.
        synchronized(Backend.state) { Backend.state.userAddPrice(Orders.user(), num, "POST_PAY_PRICE", 10) }
        Backend.master.accept(num)
        val pi = Backend.master.addPrice(num, 20)
        synchronized(Backend.state) {
            Backend.state.agreeIncrease(Orders.user(), num, 20, pi.id)
            Backend.state.cancelOrder(Orders.user(), num, JsonParser.parseString("""[{"cancelType":"自己原因","content":"计划有变"}]""").asJsonArray)
        }
        val a = TestApp.launch(OrderCancelDetailsActivity::class.java,
            Intent(TestApp.app, OrderCancelDetailsActivity::class.java).putExtra("orderNum", num)).get()
        val b = a.binding!!
        assertEquals("装车 4.2米", b.tvOrderName.text.toString())
        assertEquals(listOf("订单类型", "装卸 装车 4.2米"), Orders.texts(Orders.row(b.rvOrderDetails, "订单类型")))
        assertEquals(listOf("货物信息", "2吨"), Orders.texts(Orders.row(b.rvOrderDetails, "货物信息")))
        click(Orders.row(b.rvOrderDetails, "订单金额"))
        val fees = TestApp.launch(AmountDetailsActivity::class.java, started()).get().binding!!
        // 100 placed plus the 10 the user added and the 20 agreed gives 130; the first two make
        // the 110.0 principal, and the worker's 20 is shown apart.
        assertEquals("130", fees.orderAmountText.text.toString())
        assertEquals("110.0元", fees.principalAmountText.text.toString())
        assertEquals("20.0元", fees.coinAmountText.text.toString())
    }

    @Test
    fun showsOrderPhotosFullScreen() {
        val urls = (1..3).map { "${Backend.baseUrl}files/p$it.jpg" }
        // The photo URLs are passed as a JSON array string of quoted URLs.
        val num = Orders.place(files = urls.joinToString(",", "[", "]") { "\"$it\"" })
        click(open(num).binding!!.pictureList.getChildAt(1))
        val p = TestApp.launch(PhotoActivity::class.java, started()).get()
        val b = p.binding!!
        // Tapping the second photo opens the pager at index 1, shown as "2" of "/3".
        assertEquals(listOf("2", "/3"), listOf(b.rightText.text.toString(), b.leftText.text.toString()))
        assertEquals(1, b.viewPager.currentItem)
        // Tapping the image closes the full-screen view.
        click(b.imageView)
        assertTrue(p.isFinishing)
    }
}
