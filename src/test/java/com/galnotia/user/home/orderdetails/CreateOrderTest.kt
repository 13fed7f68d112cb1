/*
 * Places orders through the two create screens and checks what Backend.state stored and what the
 * order tab lists afterwards. open builds the extras the home tab would send, using the work-type
 * cache read in setUp. The load/unload tests cover quantity-based platform price, the condition
 * chips, a gallery photo uploaded to the server and an own price. They also cover the refusals for
 * a missing price, an unpriced spec and an unpaid earlier order. The odd-job test covers its field
 * checks and the posting it stores.
 */
package com.galnotia.user.home.orderdetails

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galnotia.backend.Backend
import com.galnotia.user.MainActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.bean.OrderAddress
import com.galnotia.user.bean.WorkTypeCacheBean
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.order.OddJobSignUpActivity
import com.galnotia.user.order.OrderDetailsActivity
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.widget.LoadingDialog
import com.galnotia.user.widget.age.AgeSelectDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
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
import java.io.File

/** A load/unload order and an odd-job posting, placed on the server and listed on the order tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class CreateOrderTest {
    private val app get() = TestApp.app
    /**
     * Work types of city 330100, read in setUp for each test; open picks the employment type from
     * them by its type code.
     */
    private lateinit var types: ArrayList<WorkTypeCacheBean>

    @Before
    fun setUp() {
        (LiveDataBus::class.java.getDeclaredField("liveDataMap").apply { isAccessible = true }.get(LiveDataBus) as MutableMap<*, *>).clear()
        TestApp.start()
        TestApp.signIn()
        types = runBlocking { ApiRepository.queryWorkTypeCache(2, "330100").data }
    }

    /** The create screen with the extras the home tab hands it. */
    private fun <T : Activity> open(cls: Class<T>, type: String): T {
        val address = OrderAddress("浙江省杭州市西湖区北山街12号", "张三", "西湖风景名胜区", "3幢", 30.259, 120.13, "13800002222", "330100", "330106")
        // first throws when the cache has no employment type with that code. PORTER becomes an
        // odd-job order and every other type becomes load/unload; team id -1 with an empty name
        // goes with the random master type.
        val intent = Intent(app, cls).putExtra("employmentTypeResponse", types.flatMap { it.employmentTypeResponses }.first { it.type == type })
            .putExtra("orderType", if (type == "PORTER") "TEMPORARY_WORKERS" else "LOADING_UNLOADING").putExtra("workHours", "现在下单")
            .putExtra("masterType", "RANDOM").putExtra("teamId", -1).putExtra("teamName", "").putExtra("address", arrayListOf(address))
        return TestApp.launch(cls, intent).get()
    }

    private fun click(v: View) { v.performClick(); TestApp.settle() }
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()
    private fun started() = shadowOf(app).nextStartedActivity
    /**
     * content is a JSON string inside the order details, so it is parsed a second time.
     */
    private fun content(src: JsonObject) = JsonParser.parseString(src.getAsJsonObject("orderDetails").get("content").asString).asJsonObject
    /**
     * The orders are copied under Backend.state's lock, so the list does not change while it is
     * read.
     */
    private fun orders() = synchronized(Backend.state) { Backend.state.orders.values.toList() }
    /**
     * Collects texts depth-first; a view that is not VISIBLE is skipped with all its children, so
     * hidden lists add nothing.
     */
    private fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList() else when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The order tab of a new main screen, on its load/unload (0) or odd-job (1) list. */
    private fun orderTab(list: Int): List<String> {
        val main = TestApp.launch(MainActivity::class.java).get()
        click(main.findViewById(R.id.navigation_order))
        // The odd-job list opens through the nearest clickable ancestor of its label.
        if (list == 1) click(generateSequence(main.window.decorView.findViewWithText("零工单")) { it.parent as? View }.first { it.isClickable })
        return texts(main.window.decorView)
    }

    /**
     * findViewsWithText matches any view whose text contains t, ignoring case; first throws when
     * none does.
     */
    private fun View.findViewWithText(t: String): View = ArrayList<View>().also { findViewsWithText(it, t, View.FIND_VIEWS_WITH_TEXT) }.first()

    @Test
    fun placesALoadUnloadOrderWithAPhotoAndOwnPrice() {
        val a = open(CreateLoadUnloadOrderDetailsActivity::class.java, "LOADING_CAR")
        val b = a.binding!!
        // The platform price follows the quantity: it reads 100元 at first and 150元 once 150 is
        // typed.
        assertEquals("100元", b.platformPriceText.text.toString())
        b.partitionCountEdit.setText("150")
        TestApp.settle()
        assertEquals("150元", b.platformPriceText.text.toString())
        // Chip 1 is the one stored as KH, as the content check below confirms.
        click(b.khYptList.getChildAt(1))

        // the gallery is another app: the screen gets the picture back as that app answers
        click(b.photoList.getChildAt(0).findViewById(R.id.containerLayout))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.album))
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A 4x4 PNG written to the cache dir is sent back as the gallery's answer through a file
        // Uri.
        val png = File(app.cacheDir, "site.png")
        png.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        TestApp.settle()
        // One path is kept once the picture is handled; the checks below show it is a server URL
        // under files/ and is sent as fileList.
        assertEquals(1, a.photoPaths.size)

        // The own price comes from a dialog, and after 200 is confirmed the order total is 200.0
        // rather than the platform's 150.
        click(b.ownPriceInputLayout)
        val price = ShadowDialog.getLatestDialog()
        price.findViewById<EditText>(R.id.priceEdit).setText("200")
        click(price.findViewById(R.id.confirmText))
        assertEquals("200元", b.ownPriceText.text.toString())
        b.remarkEdit.setText("小心轻放")
        click(b.submitButton)

        assertEquals("下单成功", toast())
        val o = orders().single()
        assertEquals(200.0, o.total(), 0.0)
        val c = content(o.src)
        // The content keeps the chip code, the chip flag and the typed quantity, all read as
        // strings.
        assertEquals(listOf("KH", "true", "150"), listOf("condition", "khFlag", "priceInputValue").map { c.get(it).asString })
        assertEquals(a.photoPaths, c.getAsJsonArray("fileList").map { it.asString })
        assertTrue(a.photoPaths[0].startsWith(Backend.baseUrl + "files/"))
        assertEquals("小心轻放", o.src.getAsJsonObject("orderDetails").get("remark").asString)
        val details = started()
        assertEquals(OrderDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(o.orderNum, details.getStringExtra("orderNum"))
        // The order tab shows the total with ￥ and one decimal.
        assertTrue("￥200.0" in orderTab(0))
    }

    @Test
    fun eachConditionChipSendsItsCodeAndPricesTheLoad() {
        // For UNLOADING_GOODS, chip 0 sends YPT at 30, chip 1 sends KH at 45 and chip 2 sends CCFZ
        // at 30. Each round opens a new screen and submits without typing a quantity.
        for ((chip, code, price) in listOf(Triple(0, "YPT", "30"), Triple(1, "KH", "45"), Triple(2, "CCFZ", "30"))) {
            val a = open(CreateLoadUnloadOrderDetailsActivity::class.java, "UNLOADING_GOODS")
            click(a.binding!!.khYptList.getChildAt(chip))
            assertEquals(price + "元", a.binding!!.platformPriceText.text.toString())
            click(a.binding!!.submitButton)
            val o = orders().last()
            assertEquals(code, content(o.src).get("condition").asString)
            assertEquals(price.toDouble(), o.total(), 0.0)
        }
    }

    @Test
    fun noOwnPriceOrAnUnpaidOrderPlacesNothing() {
        val a = open(CreateLoadUnloadOrderDetailsActivity::class.java, "LOADING_CAR")
        // Own pricing with no price typed is refused before any request: the loading dialog is not
        // showing and no order exists.
        click(a.binding!!.ownButton)
        click(a.binding!!.submitButton)
        assertEquals("请输入价格", toast())
        assertFalse(LoadingDialog.getInstance()!!.isShowing)
        assertTrue(orders().isEmpty())

        // a spec the city has no price for leaves platform pricing nothing to send
        val car = Backend.state.specPrices.remove("car")
        val unpriced = open(CreateLoadUnloadOrderDetailsActivity::class.java, "LOADING_CAR")
        click(unpriced.binding!!.platformButton)
        click(unpriced.binding!!.submitButton)
        assertEquals("暂无平台定价", toast())
        assertFalse(LoadingDialog.getInstance()!!.isShowing)
        Backend.state.specPrices.add("car", car)

        click(a.binding!!.platformButton)
        click(a.binding!!.submitButton)
        val done = orders().single().orderNum
        // Accepted and advanced three times, the order is left unpaid, and a further order is
        // refused with the count still one.
        Backend.master.accept(done)
        repeat(3) { Backend.master.advance(done) }
        click(open(CreateLoadUnloadOrderDetailsActivity::class.java, "LOADING_CAR").binding!!.submitButton)
        assertEquals("您有待支付的订单，请先完成支付", toast())
        assertEquals(1, orders().size)
    }

    @Test
    fun publishesAnOddJobPosting() {
        val a = open(CreateOddJobOrderDetailsActivity::class.java, "PORTER")
        val b = a.binding!!
        // tvByDay sets the unit stored as JT below, and quantity 2 then shows 600元.
        click(b.tvByDay)
        click(b.tvSubmit)
        assertEquals("请输入数量", toast())
        b.etQuantity.setText("2")
        TestApp.settle()
        assertEquals("600元", b.tvPlatformPrice.text.toString())
        click(b.tvSubmit)
        assertEquals("请输入用工人数", toast())
        b.etWorkerNum.setText("3")
        // Gender chip 1 is stored as 女.
        click(b.rvGender.getChildAt(1))
        click(b.tvStartAge)
        val age = ShadowDialog.getLatestDialog() as AgeSelectDialog
        // One tap on the second wheel gives the range stored as 18 and 20 and listed on the tab as
        // 18-20岁.
        click(age.llSelector.secondWheelView)
        click(age.findViewById(R.id.confirmText))
        b.etRemark.setText("搬家具")
        click(b.tvSubmit)

        assertEquals("下单成功", toast())
        // The posting lands in releases, not orders, and its amount stays 600 even though three
        // workers are asked for.
        val r = synchronized(Backend.state) { Backend.state.releases.values.single() }
        assertEquals(600.0, r.amount(), 0.0)
        assertEquals(listOf("JT", "3", "搬家具"), listOf(r.src.get("specification").asString, r.src.get("workersNum").asString,
            r.src.getAsJsonObject("orderDetails").get("remark").asString))
        val c = content(r.src)
        assertEquals(listOf("JT", "2", "女", "[\"18\",\"20\"]"), listOf(c.get("unit").asString, c.get("inputValue").asString,
            c.get("gender").asString, c.get("ages").toString()))
        // A posting opens OddJobSignUpActivity with its releaseNum rather than the order details.
        assertEquals(r.releaseNum, started().also { assertEquals(OddJobSignUpActivity::class.java.name, it.component!!.className) }.getStringExtra("releaseNum"))
        assertTrue(orderTab(1).containsAll(listOf("18-20岁", "￥600")))
    }
}
