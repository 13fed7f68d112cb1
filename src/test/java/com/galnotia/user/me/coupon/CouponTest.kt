/*
 * Checks coupon claiming on the main screen's benefit tab and the coupon lists grouped by state.
 * Backend state is seeded or changed directly between UI actions. lists walks the view tree to
 * find RecyclerViews without knowing their ids. texts reads one TextView per adapter position and
 * needs every row to be bound. claimed returns the titles of coupons the backend holds for the
 * first user, in the order of the backend's map.
 */
package com.galnotia.user.me.coupon

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galnotia.backend.Backend
import com.galnotia.user.MainActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.adapter.NotGetCouponAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Claiming coupons on the benefit tab, and my coupons by state. */
@RunWith(RobolectricTestRunner::class)
class CouponTest {
    private val state get() = Backend.state
    private val user get() = state.users.values.first()

    @Before fun setUp() { TestApp.start(); TestApp.signIn() }

    /**
     * Uses the message view of the custom toast layout when there is one, and otherwise falls back
     * to the plain toast text.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    /**
     * Depth first: a RecyclerView is listed itself and its children are searched too, so nested
     * lists come after their parent.
     */
    private fun lists(v: View): List<RecyclerView> =
        listOfNotNull(v as? RecyclerView) + (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } }.orEmpty()

    /**
     * Assumes every position has a bound view holder. A row that is not laid out would fail the
     * non-null assertion here.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map {
        findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    private fun claimed() = state.coupons.values.filter { it.userId == user.id }.map { it.tpl.get("title").asString }

    @Test
    fun claimingACouponTakesTheTappedRowsCoupon() {
        val a = TestApp.launch(MainActivity::class.java).get()
        a.findViewById<View>(R.id.benefit).performClick()
        TestApp.settle()
        // single requires exactly one list in the whole window to be backed by
        // NotGetCouponAdapter.
        val list = lists(a.window.decorView).single { it.adapter is NotGetCouponAdapter }
        assertEquals(listOf("新人立减券", "装车专享券", "搬运优惠券"), list.texts(R.id.titleText))

        fun claimRow(i: Int) { list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.couponButton).performClick(); TestApp.settle() }
        claimRow(0)
        assertEquals("领取成功", toast())
        claimRow(0) // the row that moved up into the first place
        assertEquals(listOf("新人立减券", "装车专享券"), claimed())
        assertEquals(listOf("搬运优惠券"), list.texts(R.id.titleText))

        state.claim(user, 3) // claimed meanwhile elsewhere: the server refuses a second claim
        claimRow(0)
        assertEquals("已领取过该优惠券", toast())
        // The refused claim adds nothing: three is the two UI claims plus the one made directly.
        assertEquals(3, claimed().size)
    }

    @Test
    fun myCouponsShowByState() {
        (1..3).forEach { state.claim(user, it) }
        state.coupons.values.single { it.tpl.get("id").asInt == 2 }.usedAt = state.now()
        state.coupons.values.single { it.tpl.get("id").asInt == 3 }.endDate = state.now() - 1000
        val a = TestApp.launch(CouponActivity::class.java).get()
        assertEquals(listOf("新人立减券"), a.findViewById<RecyclerView>(R.id.recyclerView).texts(R.id.titleText))
        // The content layout leads to the used and expired coupons.
        a.findViewById<View>(R.id.contentLayout).performClick()
        TestApp.settle()
        assertEquals(DisabledCouponActivity::class.java.name, shadowOf(TestApp.app).nextStartedActivity.component!!.className)

        val disabled = TestApp.launch(DisabledCouponActivity::class.java)
        fun page(i: Int): List<String> {
            // disabled.get() is read on each call, so after recreate the lookup uses the rebuilt
            // activity.
            val d = disabled.get()
            // ViewPager2's FragmentStateAdapter tags pages "f" plus the item id, which here is the
            // position. The page must be selected and settled before its fragment can be found.
            d.findViewById<ViewPager2>(R.id.viewPager).currentItem = i
            TestApp.settle()
            return lists(d.supportFragmentManager.findFragmentByTag("f$i")!!.requireView()).first().texts(R.id.tvTitle)
        }
        assertEquals(listOf("装车专享券"), page(0))
        assertEquals(listOf("搬运优惠券"), page(1))
        // turning the phone rebuilds the screen; each page keeps its state
        disabled.recreate()
        TestApp.settle()
        assertEquals(listOf("搬运优惠券"), page(1))
    }

    @Test
    fun refreshingAnEmptyCouponListEndsTheRefresh() {
        val refresh = TestApp.launch(CouponActivity::class.java).get().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoRefresh()
        TestApp.settle()
        // Ending in RefreshState.None shows the refresh completed even though the list came back
        // empty.
        assertEquals(RefreshState.None, refresh.state)
    }
}
