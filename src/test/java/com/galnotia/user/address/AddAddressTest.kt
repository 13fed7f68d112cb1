/*
 * Drives AddAddressActivity through its three sources of an address and checks the OrderAddress it
 * posts on the orderAddress bus channel. The screen opens already filled from the device's fix and
 * refuses incomplete contact fields with one toast per attempt. It takes the new centre's place
 * after a map drag, and takes a search result from SearchAddressActivity through the
 * activity-result path. The last submit checks every posted field and that the screen finishes.
 */
package com.galnotia.user.address

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.utils.LiveDataBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A service address from the device's position, a dragged map (reverse geocoding) or a place search. */
@RunWith(RobolectricTestRunner::class)
class AddAddressTest {
    /**
     * Before each test, LiveDataBus's private channel map is emptied by reflection, so values and
     * observers left by earlier tests in the same JVM cannot answer here.
     */
    @Before
    fun setUp() {
        (LiveDataBus::class.java.getDeclaredField("liveDataMap").apply { isAccessible = true }.get(LiveDataBus) as MutableMap<*, *>).clear()
        TestApp.start()
    }

    /**
     * Settling after each click lets posted work and async answers land before the next assertion.
     */
    private fun click(v: View) { v.performClick(); TestApp.settle() }
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()

    @Test
    fun fillsTheAddressFromPositionMapAndSearch() {
        val a = TestApp.launch(AddAddressActivity::class.java).get()
        val b = a.binding!!
        assertEquals("西湖风景名胜区", b.k.text.toString())
        assertEquals("浙江省杭州市西湖区北山街12号", b.j.text.toString())
        // The three attempts show the order of the checks: a missing name is reported first, then
        // a missing phone, then a seven-digit phone.
        click(b.l)
        assertEquals("请输入联系人姓名", toast())
        b.a.setText("李四")
        click(b.l)
        assertEquals("请输入联系人手机号", toast())
        b.b.setText("1380000")
        click(b.l)
        assertEquals("请输入正确的手机号", toast())

        // the map listens a second after the fix; a drag then asks for the address of the new centre
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        b.i.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(30.2701, 120.0631), 19f))
        TestApp.settle()
        assertEquals("西溪湿地公园", b.k.text.toString())
        assertEquals("浙江省杭州市西湖区蒋村街道天目山路518号", b.j.text.toString())

        click(b.e)
        // The recorded request keeps the intent that receiveResult later matches to send the
        // answer back to this screen.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals("330100", pick.intent.getStringExtra("cityCode"))
        // The search screen is launched by hand with that same intent, so it gets the cityCode
        // extra.
        val search = TestApp.launch(SearchAddressActivity::class.java, pick.intent).get()
        search.binding!!.searchInput.setText("湖滨")
        TestApp.settle()
        val results = search.binding!!.resultList
        assertEquals(1, results.childCount)
        click(results.getChildAt(0))
        // Robolectric does not pass results between activities by itself, so the search screen's
        // result intent is handed back here.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        TestApp.settle()
        assertEquals("湖滨银泰in77", b.k.text.toString())

        b.b.setText("13800003333")
        b.c.setText("2号楼")
        click(b.l)
        val address = LiveDataBus.with<OrderAddress>("orderAddress").value!!
        // the picked place lies in another district than the dragged map's centre
        assertEquals(listOf("湖滨银泰in77", "东坡路7号", "李四", "13800003333", "2号楼", "330100", "330102"),
            listOf(address.buildName, address.address, address.contactName, address.phone, address.houseNumber, address.cityCode, address.districtCode))
        assertTrue(a.isFinishing)
    }
}
