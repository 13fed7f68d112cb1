/*
 * Exercises HomeFragment inside MainActivity: the city found by location, the redirect when that
 * city has no service, the address rows, the service-time dialog, the team chosen on
 * MasterListActivity and the intent that opens the create screen. Location answers are steered by
 * the amap.location system properties, which are cleared after each test. Each child screen is
 * launched by hand from the intent its caller recorded. A team comes back through receiveResult,
 * while an address fills its row with no result passed back.
 */
package com.galnotia.user.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnotia.user.MainActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.address.AddAddressActivity
import com.galnotia.user.address.CityNoOpenActivity
import com.galnotia.user.address.OpenCityActivity
import com.galnotia.user.bean.CreateOrderCityBean
import com.galnotia.user.bean.CustomLocationBean
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.home.orderdetails.CreateLoadUnloadOrderDetailsActivity
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.galnotia.user.widget.dialog.ChoiceTimeDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/** On the home tab: the located city and its service, the addresses, the service time, the master team. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class HomeTest {
    private val app get() = TestApp.app

    @Before
    fun setUp() {
        // earlier tests' screens still observe the bus channels
        (LiveDataBus::class.java.getDeclaredField("liveDataMap").apply { isAccessible = true }.get(LiveDataBus) as MutableMap<*, *>).clear()
        TestApp.start()
        TestApp.signIn()
        // The work-type cache for city 330100 is saved before any screen opens, so the home tab
        // finds it in PreferenceStore.
        runBlocking { PreferenceStore.obtain(app).putWorkTypeList("workTypeCache", ApiRepository.queryWorkTypeCache(2, "330100").data) }
    }

    @After
    fun tearDown() {
        // Removes the location overrides set by the first test, so later tests locate the default
        // city again.
        listOf("city", "adCode").forEach { System.clearProperty("amap.location.$it") }
    }

    /**
     * Every call launches a new MainActivity and returns its only HomeFragment; single fails if
     * there is none or more than one.
     */
    private fun home(): HomeFragment {
        val main = TestApp.launch(MainActivity::class.java).get()
        return main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    private fun click(v: View) { v.performClick(); TestApp.settle() }
    /**
     * Reading the next started intent consumes it, so each call returns the following start or
     * null.
     */
    private fun started() = shadowOf(app).nextStartedActivity
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()
    /**
     * Lists a view and all its descendants depth-first, with the view itself first.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    /** What a tap on the text reaches: the text's nearest clickable view. */
    private fun text(v: View, t: String) = generateSequence(all(v).first { (it as? TextView)?.text?.toString() == t }) { it.parent as? View }.first { it.isClickable }

    @Test
    fun locatesTheCityAndSendsAClosedCityToTheOpenOnes() {
        // By default the fix is Hangzhou, saved as locationInfo with code 330100, and because that
        // city is open no screen starts.
        assertEquals("杭州市", home().binding!!.cityText.text.toString())
        assertEquals("330100", PreferenceStore.obtain(app).getObject("locationInfo", CustomLocationBean::class.java)!!.cityCode)
        assertEquals(null, started())

        // With Ningbo and 330203 set, the next home tab starts CityNoOpenActivity, which names
        // that city.
        System.setProperty("amap.location.city", "宁波市")
        System.setProperty("amap.location.adCode", "330203")
        val home = home()
        val notice = TestApp.launch(CityNoOpenActivity::class.java, started()).get()
        assertEquals("你所在的城市【宁波市】暂未开放该服务", notice.binding!!.titleText.text.toString())
        click(notice.binding!!.subtitleText)
        val cities = TestApp.launch(OpenCityActivity::class.java, started()).get()
        val list = cities.binding!!.recyclerView
        // Province headers and their cities share the textView id and appear in list order, so
        // each province is followed by its cities.
        assertEquals(listOf("广东省", "深圳市", "广州市", "浙江省", "杭州市"), all(list).filter { it.id == R.id.textView }.map { (it as TextView).text.toString() })
        click(text(list, "深圳市"))
        // Picking Shenzhen saves 440300 as createOrderCity, and the home tab opened earlier shows
        // it without being launched again.
        assertEquals("440300", PreferenceStore.obtain(app).getObject("createOrderCity", CreateOrderCityBean::class.java)!!.cityCode)
        assertEquals("深圳市", home.binding!!.cityText.text.toString())
    }

    @Test
    fun fillsTheOrderFormAndOpensTheCreateScreen() {
        val home = home()
        val b = home.binding!!
        val main = home.requireActivity()
        click(b.createOrderText)
        assertEquals("请选择服务地址", toast())

        // the first row opens the address screen; its answer fills the row, and a second visit edits it
        val rows = b.addressRecyclerView
        click(rows.getChildAt(0))
        val add = TestApp.launch(AddAddressActivity::class.java, started()).get()
        add.binding!!.a.setText("张三")
        add.binding!!.b.setText("13800002222")
        click(add.binding!!.l)
        assertEquals("张三  13800002222", rows.getChildAt(0).findViewById<TextView>(R.id.tvContact).text.toString())
        click(rows.getChildAt(0))
        val edit = TestApp.launch(AddAddressActivity::class.java, started()).get()
        assertEquals("张三", edit.binding!!.a.text.toString())
        edit.binding!!.a.setText("张三丰")
        click(edit.binding!!.l)
        assertEquals("张三丰  13800002222", rows.getChildAt(0).findViewById<TextView>(R.id.tvContact).text.toString())
        // Four taps on the first row's control make five rows; the first row's control is then
        // gone, and the last row's control removes one.
        repeat(4) { click(rows.getChildAt(0).findViewById(R.id.llAddOrDelete)) }
        assertEquals(5, rows.childCount)
        assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.llAddOrDelete).visibility)
        click(rows.getChildAt(4).findViewById(R.id.llAddOrDelete))
        assertEquals(4, rows.childCount)

        click(b.createOrderText)
        assertEquals("请选择服务时间", toast())
        // order now, or a date, hour and minute turned on the wheels
        click(b.serviceTimeText)
        // A tap on textTitle with the wheels untouched gives the order-now text.
        click((ShadowDialog.getLatestDialog() as ChoiceTimeDialog).findViewById(R.id.textTitle))
        assertEquals("现在下单", b.serviceTimeText.text.toString())
        click(b.serviceTimeText)
        val time = ShadowDialog.getLatestDialog() as ChoiceTimeDialog
        // Two taps on the first wheel and one on the third give tomorrow at 00:30:00, the value
        // checked below.
        repeat(2) { click(time.llSelector.firstWheelView) }
        click(time.llSelector.thirdWheelView)
        click(time.findViewById(R.id.textTitle))
        val tomorrow = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }.time)
        assertEquals("$tomorrow 00:30:00", b.serviceTimeText.text.toString())

        // the chosen team comes back to the form
        click(b.masterText)
        // The team list is started for a result from MainActivity, so its answer is handed to
        // main.
        val pick = shadowOf(main).nextStartedActivityForResult
        val masters = TestApp.launch(MasterListActivity::class.java, pick.intent).get()
        click(text(masters.binding!!.recordList, "宝安搬运队（2人）"))
        // The team's row is tapped through its clickable ancestor, and the click on loadingHint
        // then sets the result intent.
        click(masters.binding!!.loadingHint)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(masters).resultIntent)
        // The form shows the team name without the bracketed head count.
        assertEquals("宝安搬运队", b.masterText.text.toString())

        click(b.createOrderText)
        // Creating first asks in a dialog, and only its confirmText starts the create screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmText))
        val create = started()
        assertEquals(CreateLoadUnloadOrderDetailsActivity::class.java.name, create.component!!.className)
        // The form travels as extras: a specified team with id 2, the chosen time and the
        // addresses.
        assertEquals(listOf("LOADING_UNLOADING", "SPECIFY", "$tomorrow 00:30:00"), listOf("orderType", "masterType", "workHours").map { create.getStringExtra(it) })
        assertEquals(2, create.getIntExtra("teamId", -1))
        // Only one address is sent though four rows remain, so rows left empty are dropped.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("张三丰"), (create.getSerializableExtra("address") as ArrayList<OrderAddress>).map { it.contactName })
    }

    @Test
    fun masterListAnswersTheTeamOrRandom() {
        // The screen is opened with a bare intent, not for a result, and its answer is still read
        // from the shadow's result intent.
        val a = TestApp.launch(MasterListActivity::class.java, Intent(app, MasterListActivity::class.java)).get()
        click(text(a.binding!!.recordList, "天河师傅（1人）"))
        // Even after a team is tapped, shareButton leads to teamId -1 with no teamName in the
        // answer.
        click(a.binding!!.shareButton)
        click(a.binding!!.loadingHint)
        assertEquals(-1, shadowOf(a).resultIntent.getIntExtra("teamId", 0))
        assertFalse(shadowOf(a).resultIntent.hasExtra("teamName"))
        assertTrue(a.isFinishing)
    }
}
