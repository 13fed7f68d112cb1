/*
 * Checks the fee-standards screen's two tabs, load/unload and odd jobs, for the city stored as the
 * current location. setUp writes both the work-type cache and "locationInfo" before the screen is
 * launched once per test. texts flattens a subtree into its visible TextView strings in layout
 * order, so price tables compare as flat lists. pickNextCity switches the city through the address
 * dialog, after which the expected prices and pager page counts change.
 */
package com.galnotia.user.me.feestandards

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.PreferenceStore
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Fee standards for load/unload by employment type and spec, and for odd jobs, per city. */
@RunWith(RobolectricTestRunner::class)
class FeeStandardsTest {
    private lateinit var screen: FeeStandardsActivity

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        // what the home screen caches for the located city
        val store = PreferenceStore.obtain(TestApp.app)
        // runBlocking waits for the query, so the cache exists before the screen launches.
        runBlocking { store.putWorkTypeList("workTypeCache", ApiRepository.queryWorkTypeCache(2, "330100").data) }
        store.putObject("locationInfo", CustomLocationBean(30.27, 120.15, "浙江省", "330000", "杭州市", "330100", "西湖区", "330106"))
        screen = TestApp.launch(FeeStandardsActivity::class.java).get()
    }

    /**
     * Finds the page by fragment class among those attached to the screen. first throws if that
     * tab's fragment has not been created, which is why the odd-job tab is selected before the
     * lookup.
     */
    private inline fun <reified F : Fragment> page(): View = screen.supportFragmentManager.fragments.filterIsInstance<F>().first().requireView()
    private fun texts(v: View): List<String> = when {
        // A hidden view and everything under it are dropped, so rows the screen hides are missing
        // from the expected lists.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun click(v: View) { v.performClick(); TestApp.settle() }

    /** Picks the next city of the stored location's province in the address picker. */
    private fun pickNextCity(label: View) {
        click(label)
        val dialog = ShadowDialog.getLatestDialog()
        // Only the second wheel is touched, so the province stays that of the stored location.
        dialog.findViewById<LinkageWheelLayout>(R.id.llSelector).secondWheelView.performClick()
        click(dialog.findViewById(R.id.confirmText))
    }

    @Test
    fun loadUnloadPricesFollowTheTypeAndSpec() {
        val v = page<LoadUnLoadFeeStandardsDetailsFragment>()
        assertEquals("杭州市", text(v, R.id.l))
        // Each tier appears as a range followed by its price, and the list ends with the rate
        // beyond the largest tier.
        assertEquals(listOf("1件 ~ 100件", "80元", "101件 ~ 300件", "150元", "超出最大件数", "1元"), texts(v.findViewById(R.id.j)))
        assertEquals(listOf("1T ~ 5T", "100元", "6T ~ 10T", "180元", "超出最大重量", "20元"), texts(v.findViewById(R.id.k)))

        click(v.findViewById<RecyclerView>(R.id.h).findViewHolderForAdapterPosition(2)!!.itemView)
        // After the click at position 2 the table has a single tier plus the rate beyond it.
        assertEquals(listOf("1T ~ 15T", "260元", "超出最大重量", "18元"), texts(v.findViewById(R.id.k)))

        val banner = v.findViewById<ViewPager>(R.id.a)
        banner.currentItem = 2
        TestApp.settle()
        assertEquals(listOf("30.0元/T", "20.0元/方", "1.0元/件"), listOf(R.id.r, R.id.n, R.id.p).map { text(v, it) })
        assertEquals("45.0元/T", text(v, R.id.q))
        assertEquals(View.GONE, v.findViewById<View>(R.id.e).visibility)

        pickNextCity(v.findViewById(R.id.l))
        assertEquals("宁波市", text(v, R.id.l))
        // Changing the city rebuilds the pager, and four pages are expected for the new city.
        assertEquals(4, banner.adapter!!.count)
    }

    @Test
    fun oddJobPricesPerHourDayAndPiecePerCity() {
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        TestApp.settle()
        val v = page<OddJobFeeStandardsDetailsFragment>()
        assertEquals(listOf("40元/小时", "300元/天", "2元/件"), listOf(R.id.tvHourPrice, R.id.tvDayPrice, R.id.tvItemPrice).map { text(v, it) })
        val banner = v.findViewById<ViewPager>(R.id.banner)
        // Two pages for the stored city.
        assertEquals(2, banner.adapter!!.count)

        // cleaners are offered in Hangzhou only: Ningbo shows the porter alone
        pickNextCity(v.findViewById(R.id.tvCity))
        assertEquals("宁波市", text(v, R.id.tvCity))
        assertEquals(1, banner.adapter!!.count)
    }
}
