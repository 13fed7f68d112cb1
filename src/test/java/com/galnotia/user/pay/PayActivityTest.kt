/*
 * Opens the pay screen for an order written straight into the backend state as finished, and takes
 * each payment method through its outcome. WeChat and Alipay leave a NOTPAY payment record while
 * the order stays unpaid. Wallet pay checks balance and password before debiting, and a fitting
 * coupon lowers the amount charged. Every test builds the order with finishedOrder and opens it
 * with openPay, then picks a method by list position (0 WeChat, 1 Alipay, 2 wallet). Wallet tests
 * must call setPayPassword before the password dialog can succeed.
 */
package com.galnotia.user.pay

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.backend.Amount
import com.galnotia.backend.Backend
import com.galnotia.backend.Order
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.me.coupon.ChoiceAvailableCouponActivity
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.PreferenceStore
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Paying a finished order by WeChat, Alipay or wallet balance, with or without a coupon. */
@RunWith(RobolectricTestRunner::class)
class PayActivityTest {
    /**
     * A getter, so each use reads Backend.state as it is at that moment rather than when the test
     * object was built.
     */
    private val state get() = Backend.state
    /**
     * The tests treat the first user in the state as the signed-in customer that TestApp.signIn
     * leaves.
     */
    private val user get() = state.users.values.first()

    @Before fun setUp() { TestApp.start(); TestApp.signIn() }

    /** A load/unload order ("装车") the master has finished, waiting for payment. */
    private fun finishedOrder(amount: Double) = Order(state.number("DD"), user.id, JsonObject().apply {
        // The order is stored under its own number so the server side can find it when payment is
        // made; with one PRINCIPAL amount of 120.0 the payment record comes out at 120.0.
        addProperty("orderType", "LOADING_UNLOADING"); addProperty("employmentType", "LOADING_CAR")
    }, null, state.now()).apply { status = "SERVICE_COMPLETED"; amounts += Amount("PRINCIPAL", amount, "") }.also { state.orders[it.orderNum] = it }

    /** Opens the pay screen with the extras the order list's "去支付" gives. */
    private fun openPay(o: Order): Activity = TestApp.launch(PayActivity::class.java, Intent(TestApp.app, PayActivity::class.java)
        .putExtra("channelType", "DDZF").putExtra("paymentAmount", o.total()).putExtra("orderType", "LOADING_UNLOADING")
        .putExtra("orderNum", o.orderNum).putExtra("usageType", "装车")).get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); TestApp.settle() }
    /**
     * Unlike tap, this does not settle; the following tap on the pay button does.
     */
    private fun Activity.method(pos: Int) =
        findViewById<RecyclerView>(R.id.payMethodList).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()

    /**
     * Falls back to the plain toast text when the latest toast has no view holding R.id.message.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    /** Types into the pay-password dialog; six digits hand the entry on. */
    private fun enterPassword(pwd: String) {
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.passwordEdit).setText(pwd)
        TestApp.settle()
    }

    /** The wallet pay password is set on the server and in the cached profile, as the set-password screen leaves them. */
    private fun setPayPassword(pwd: String) {
        // The hash is built from the user id and the password joined by a colon.
        user.payPwdHash = state.hash("${user.id}:$pwd")
        // Refreshes the cached profile from the server so the pay screen sees that a password now
        // exists.
        runBlocking { PreferenceStore.obtain(TestApp.app).putObject("userInfo", ApiRepository.queryUserInfo(1).data) }
    }

    /** Runs the app for a while: a pending payment is polled without end, so settle() would not come back soon. */
    private fun runFor(steps: Int) = repeat(steps) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30) }

    @Test
    fun wechatPayStaysUnpaidWithoutWechatUntilTheGatewaySettlesIt() {
        val o = finishedOrder(120.0)
        val a = openPay(o)
        assertEquals("暂无优惠券", a.text(R.id.couponText))
        a.tap(R.id.couponLayout)
        assertEquals("暂无可用优惠券", toast())

        // Clicked without settle, because the pending payment's polling would keep settle from
        // returning.
        a.findViewById<View>(R.id.payButton).performClick() // WeChat is the first, preselected method
        runFor(30)
        // single() also proves that one tap made exactly one payment record.
        val p = state.payments.values.single()
        assertEquals(listOf("WECHAT", "NOTPAY", 120.0), listOf(p.payType, p.transStat, p.amount))
        assertFalse(o.paymentFlag)
        assertEquals("支付中", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString())
        assertTrue(a.visible(R.id.payLayout) && !a.visible(R.id.paySuccessLayout))
        assertNull(shadowOf(TestApp.app).nextStartedActivity)

        // Once the order is marked paid, the screen swaps the pay layout for the success layout
        // and shows 120.0.
        TestApp.markPaid(o.orderNum) // test-only: the payment gateway reports the WeChat payment done
        TestApp.settle()
        assertTrue(a.visible(R.id.paySuccessLayout) && !a.visible(R.id.payLayout))
        assertEquals("120.0", a.text(R.id.paidAmountText))
        assertTrue(o.paymentFlag)
    }

    @Test
    fun alipayWithoutTheAppSaysSoAndStaysUnpaid() {
        val o = finishedOrder(120.0)
        val a = openPay(o)
        a.method(1)
        a.tap(R.id.payButton)
        assertEquals("请先安装支付宝客户端", toast())
        // The ALIPAY record exists in NOTPAY state even though the client check failed, and the
        // progress dialog is already dismissed.
        assertEquals(listOf("ALIPAY", "NOTPAY"), state.payments.values.single().let { listOf(it.payType, it.transStat) })
        assertFalse(o.paymentFlag)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(TestApp.app).nextStartedActivity)
    }

    @Test
    fun walletPayChecksBalanceAndPasswordThenDebitsTheWallet() {
        val o = finishedOrder(120.0)
        user.amount = 100.0
        var a = openPay(o)
        // Position 2 is the wallet row, which shows the balance read when the screen opened.
        assertEquals("钱包余数：100.0元", (a.findViewById<RecyclerView>(R.id.payMethodList).findViewHolderForAdapterPosition(2)!!
            .itemView.findViewById<TextView>(R.id.tvBalance)).text.toString())
        a.method(2)
        a.tap(R.id.payButton)
        assertEquals("钱包余额不足", toast())

        user.amount = 500.0
        // A fresh screen is opened after the balance is raised; the first one showed 100.0.
        a = openPay(o)
        a.method(2)
        a.tap(R.id.payButton)
        assertEquals("尚未设置支付密码", toast())
        // Without a pay password no payment record is made.
        assertTrue(state.payments.isEmpty())

        setPayPassword("123456")
        a.tap(R.id.payButton)
        enterPassword("654321")
        assertEquals("支付密码错误", toast())
        assertTrue(state.payments.isEmpty())
        // A wrong password leaves both the payment records and the balance untouched.
        assertEquals(500.0, user.amount, 0.0)

        a.tap(R.id.payButton)
        enterPassword("123456")
        assertTrue(a.visible(R.id.paySuccessLayout))
        assertTrue(o.paymentFlag)
        // 500.0 less the 120.0 order leaves 380.0, and one wallet entry of -120.0 records it.
        assertEquals(380.0, user.amount, 0.0)
        val w = state.wallet.single()
        assertEquals(listOf(-120.0, "订单支付"), listOf(w.amount, w.description))
    }

    @Test
    fun couponThatFitsTheOrderLowersTheAmountAndIsUsedOnPayment() {
        state.claim(user, 1) // 满100减20, all services: above this order's 80
        state.claim(user, 2) // 满50减10, 装车
        state.claim(user, 3) // 搬运工 only
        val o = finishedOrder(80.0)
        user.amount = 75.0 // enough for the order less the coupon
        setPayPassword("123456")
        val a = openPay(o)
        assertEquals("选择优惠券", a.text(R.id.couponText))
        a.tap(R.id.couponLayout)
        val pick = shadowOf(TestApp.app).nextStartedActivity
        assertEquals(ChoiceAvailableCouponActivity::class.java.name, pick.component!!.className)

        val c = TestApp.launch(ChoiceAvailableCouponActivity::class.java, pick).get()
        val rows = c.findViewById<RecyclerView>(R.id.recyclerView)
        // Only coupon 2 fits. Coupon 1 needs an order of 100 and this one is 80, and coupon 3 is
        // for 搬运工 only.
        assertEquals(1, rows.adapter!!.itemCount)
        c.tap(R.id.confirmText)
        assertEquals("请选择优惠券", toast())
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        c.tap(R.id.confirmText)
        assertTrue(c.isFinishing)
        // The picker ran as a separate activity, so its result intent is handed back to the pay
        // screen by hand as the answer to pick.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(c).resultIntent)
        assertEquals("—10.0元", a.text(R.id.couponText))

        a.method(2)
        a.tap(R.id.payButton)
        enterPassword("123456")
        assertTrue(o.paymentFlag)
        assertEquals(70.0, state.payments.values.single().amount, 0.0)
        // The 80.0 order less the 10.0 coupon makes a 70.0 payment, and 75.0 less 70.0 leaves 5.0
        // in the wallet.
        assertEquals(5.0, user.amount, 0.0)
        assertEquals("USED", state.coupons.values.first { it.tpl.get("id").asInt == 2 }.status(state.now()))
    }
}
