/*
 * Exercises the wallet screens against the backend's single signed-in user: balance display,
 * top-up and its record, and setting the pay password. The tests change the user's amount,
 * payments and password hash directly in Backend.state, then check what the screens show and what
 * the backend stored. A top-up stays NOTPAY until TestApp.markPaid settles it, and only that
 * credits the balance.
 */
package com.galnotia.user.me.wallet

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.backend.Backend
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.bean.UserInfoBean
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The wallet's balance, top-up and its record, pay password. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val state get() = Backend.state
    /**
     * These tests assume the only user in the backend is the signed-in one.
     */
    private val user get() = state.users.values.first()

    @Before fun setUp() { TestApp.start(); TestApp.signIn() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); TestApp.settle() }
    private fun Activity.type(id: Int, s: String) { findViewById<EditText>(id).setText(s); TestApp.settle() }
    /**
     * Falls back to the plain toast text when the toast has no custom view with a message
     * TextView.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()
    private fun nextStarted() = shadowOf(TestApp.app).nextStartedActivity.component!!.className

    @Test
    fun walletShowsTheBalanceOpensItsPagesAndRereadsAfterATopUp() {
        user.amount = 130.5
        val a = TestApp.launch(MyWalletActivity::class.java).get()
        // The balance is read once the activity is created, from the amount set just before the
        // launch.
        assertEquals("130.5", a.text(R.id.tvBalance))
        a.tap(R.id.rechargeButton)
        assertEquals(RechargeActivity::class.java.name, nextStarted())
        a.tap(R.id.walletDetailsButton)
        assertEquals(WalletDetailsActivity::class.java.name, nextStarted())
        a.tap(R.id.setPayPasswordButton)
        assertEquals(SetPayPwActivity::class.java.name, nextStarted())

        user.amount = 200.0
        // Posting on the rechargeSuccess channel makes the wallet read the balance again; 200.0 is
        // then shown as "200", without the trailing zero.
        LiveDataBus.with<Boolean>("rechargeSuccess").value = true
        TestApp.settle()
        assertEquals("200", a.text(R.id.tvBalance))
    }

    @Test
    fun topUpBySchemeOrAmountStaysUnpaidUntilTheGatewaySettlesIt() {
        val a = TestApp.launch(RechargeActivity::class.java).get()
        a.tap(R.id.tvRecharge)
        assertEquals("请输入金额或选择充值方案", toast())

        // Picking the first scheme gives a 100.0 payment with a credit of 110.0, as the payment
        // check below shows.
        a.findViewById<RecyclerView>(R.id.rvRechargeType).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        a.tap(R.id.llAlipay)
        a.tap(R.id.tvRecharge)
        // Without the Alipay client installed the toast appears, but the payment has already been
        // created as NOTPAY.
        assertEquals("请先安装支付宝客户端", toast())
        val ali = state.payments.values.single()
        assertEquals(listOf("YECZ", "ALIPAY", 100.0, 110.0, "NOTPAY"), listOf(ali.channelType, ali.payType, ali.amount, ali.credit, ali.transStat))

        a.tap(R.id.llWechatPay)
        a.type(R.id.etRechargeAmount, ".") // the start of ".5"
        // Typing "50" after "." shows that the partial input was accepted without breaking the
        // field.
        a.type(R.id.etRechargeAmount, "50")
        a.findViewById<View>(R.id.tvRecharge).performClick()
        // Thirty rounds of 100 ms advance the main looper by three seconds in all, while the short
        // real sleeps leave time for backend replies on other threads.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30) } // polled without end: no settle()
        val wx = state.payments.values.last()
        assertEquals(listOf("WECHAT", 50.0, 50.0, "NOTPAY"), listOf(wx.payType, wx.amount, wx.credit, wx.transStat))
        // While the WeChat payment is NOTPAY, the balance is not credited.
        assertEquals(0.0, user.amount, 0.0)

        TestApp.markPaid(wx.payNum) // test-only: the payment gateway reports the WeChat top-up done
        TestApp.settle()
        assertEquals("充值成功", toast())
        assertTrue(a.isFinishing)
        // Once the payment is marked paid, the screen reports success and finishes, and the user's
        // amount becomes 50.0.
        assertEquals(50.0, user.amount, 0.0)

        val records = TestApp.launch(WalletDetailsActivity::class.java).get()
        val row = records.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        // The first record joins the type text and the signed amount with a space.
        assertEquals("余额充值 +￥50.0", row.findViewById<TextView>(R.id.secondText).text.toString() + " " + row.findViewById<TextView>(R.id.thirdText).text)
        assertEquals("余额明细", records.text(R.id.titleText))
    }

    @Test
    fun payPasswordIsSetOnlyWithTheSmsCodeSentToTheAccountPhone() {
        val a = TestApp.launch(SetPayPwActivity::class.java).get()
        a.type(R.id.oldPasswordInput, "123456")
        // A ten-digit number is refused as a phone number; the field named newPasswordInput holds
        // the phone.
        a.type(R.id.newPasswordInput, "1380000111")
        a.tap(R.id.nextButton)
        assertEquals("请输入正确的手机号", toast())
        a.type(R.id.newPasswordInput, "13800001111")
        a.tap(R.id.nextButton)
        assertEquals("短信发送成功", toast())
        val code = Backend.lastSms("13800001111")!!

        a.type(R.id.confirmPasswordInput, "12345")
        a.tap(R.id.tipText)
        assertEquals("请输入短信验证码", toast())
        // Picks a code that surely differs from the real one, so the wrong-code path is hit
        // whatever code was sent.
        a.type(R.id.confirmPasswordInput, if (code == "000000") "111111" else "000000")
        a.tap(R.id.tipText)
        assertEquals("验证码错误", toast())
        // A failed check leaves the backend's pay password unset.
        assertEquals(null, user.payPwdHash)

        a.type(R.id.confirmPasswordInput, code)
        a.tap(R.id.tipText)
        assertEquals("操作成功", toast())
        assertTrue(a.isFinishing)
        // The backend stores a hash of the user id joined to the password with a colon.
        assertEquals(state.hash("${user.id}:123456"), user.payPwdHash)
        // The locally stored user info is updated with the new pay password.
        assertEquals("123456", PreferenceStore.obtain(TestApp.app).getObject("userInfo", UserInfoBean::class.java)!!.payPwd)
    }
}
