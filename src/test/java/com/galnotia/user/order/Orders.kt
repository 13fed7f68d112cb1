package com.galnotia.user.order

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galnotia.backend.Backend
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.net.ApiRepository
import com.galnotia.user.utils.LiveDataBus
import com.galnotia.user.utils.PreferenceStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowToast

/** Fixtures of the order tests: a signed-in customer with the work types cached, and orders or postings placed for them. */
object Orders {
    const val PHONE = "13800001111"
    const val LOAD = "LOADING_UNLOADING"

    /** Also drops the LiveDataBus channels, whose forever-observers of earlier tests' screens would answer this test's events. */
    fun signIn() {
        (LiveDataBus::class.java.getDeclaredField("liveDataMap").apply { isAccessible = true }.get(LiveDataBus) as MutableMap<*, *>).clear()
        TestApp.signIn(PHONE)
        runBlocking { PreferenceStore.obtain(TestApp.app).putWorkTypeList("workTypeCache", ApiRepository.queryWorkTypeCache(2, "330100").data) }
    }

    /** Places a load/unload order (or a posting for two workers) at the customer's own price, as the create screens send it. */
    fun place(posting: Boolean = false, amount: Int = 100, files: String = "[]"): String = synchronized(Backend.state) {
        val s = Backend.state
        val u = s.users.values.first { it.phoneNo == PHONE }
        val b = JsonParser.parseString("""{"address":[{"address":"浙江省杭州市西湖区北山街12号","detailedAddress":"西湖风景名胜区"}],
            "cityCode":"330100","pricingModelType":"OWN","workHours":"2026-12-17 09:00:00","workersNum":2}""").asJsonObject
        b.addProperty("orderRequestId", s.requestId(u))
        b.addProperty("orderAmount", amount)
        b.addProperty("orderType", if (posting) "TEMPORARY_WORKERS" else LOAD)
        b.addProperty("employmentType", if (posting) "PORTER" else "LOADING_CAR")
        b.addProperty("specification", if (posting) "JS" else "CAR_4_2")
        val content = if (posting) """{"unit":"JS","inputValue":4,"fileList":$files,"ages":["18","45"],"gender":"男"}"""
            else """{"weightInputValue":2,"fileList":$files}"""
        b.add("orderDetails", JsonObject().apply { addProperty("content", content); addProperty("remark", "") })
        s.create(u, b, posting)
    }

    fun user() = Backend.state.users.values.first { it.phoneNo == PHONE }
    fun order(num: String) = synchronized(Backend.state) { Backend.state.orders[num]!! }

    /** The row of a list (a RecyclerView or a ViewPager2 page holder) that shows the given text. */
    fun row(list: ViewGroup, text: String): View = (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    /** The shown page i of a ViewPager2. */
    fun page(pager: ViewPager2, i: Int): View = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView

    /** The texts of the shown TextViews under v, in layout order. */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text of the latest toast (ToastHelper shows it in its own view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()

    fun click(v: View) { v.performClick(); TestApp.settle() }
}
