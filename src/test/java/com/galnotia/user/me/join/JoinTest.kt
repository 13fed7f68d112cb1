/*
 * Drives the two join applications offered from the "me" tab against the in-process backend. Each
 * test starts at the main screen, picks a choice in the join dialog, and launches the screen that
 * choice starts. It then taps submit repeatedly, checking the validation toast each time, and
 * fills in one more field between taps. Once the form is accepted, the test reads the single
 * stored registration from Backend.state. Setup starts the test app and signs in, so every
 * application is sent with a signed-in user.
 */
package com.galnotia.user.me.join

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.galnotia.backend.Backend
import com.galnotia.user.MainActivity
import com.galnotia.user.R
import com.galnotia.user.TestApp
import com.galnotia.user.address.SearchAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Applying from the "me" tab as a city partner or as a service station. */
@RunWith(RobolectricTestRunner::class)
class JoinTest {
    private val app get() = TestApp.app

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    /**
     * Settling after every tap lets posted work and backend replies finish before the next
     * assertion reads the views.
     */
    private fun click(v: View) { v.performClick(); TestApp.settle() }
    /**
     * Reads the text of the toast's custom view, so it applies only to toasts inflated with a
     * TextView whose id is R.id.message.
     */
    private fun toast() = ShadowToast.getLatestToast().view.findViewById<TextView>(R.id.message).text.toString()
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    /**
     * Confirms the area dialog without moving its wheels, so the first province, city and district
     * it offers are the ones chosen.
     */
    private fun pickArea(a: Activity, id: Int) { click(a.findViewById(id)); click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmText)) }

    /** Starts the join screen that the "me" tab's join dialog offers under the given choice. */
    private fun fromMeTab(choice: Int): Activity {
        // MainActivity is launched fresh, so the tab, the join row and the dialog are all reached
        // from its initial state.
        val main = TestApp.launch(MainActivity::class.java).get()
        click(main.findViewById(R.id.me))
        click(main.findViewById(R.id.joinLayout))
        click(ShadowDialog.getLatestDialog().findViewById(choice))
        // Robolectric only records the start request, so the recorded component's class name is
        // loaded and that activity is launched by the test.
        return TestApp.launch(Class.forName(shadowOf(app).nextStartedActivity.component!!.className).asSubclass(Activity::class.java)).get()
    }

    @Test
    fun cityPartnerApplicationIsCheckedThenSent() {
        // The cast fails the test if the city choice starts any screen other than
        // CityJoinActivity.
        val screen = fromMeTab(R.id.cityJoinText) as CityJoinActivity
        val submit = screen.findViewById<View>(R.id.tvSubmit)
        click(submit)
        assertEquals("请选择站点区域", toast())
        pickArea(screen, R.id.llArea)
        // The area row shows the confirmed names joined by hyphens, which come from the dialog's
        // first entries.
        assertEquals("北京市-北京市-东城区", screen.findViewById<TextView>(R.id.tvArea).text.toString())
        click(submit)
        assertEquals("请填写真实姓名", toast())
        type(screen, R.id.etFullName, "李四")
        type(screen, R.id.etPhoneNumber, "13700003333")
        click(submit)
        assertEquals("请输入合作内容", toast())
        type(screen, R.id.etCooperationDetails, "开设装卸服务站")
        click(submit)
        assertEquals("提交成功", toast())
        assertTrue(screen.isFinishing)
        val b = Backend.state.registrations.single()
        // The codes expected here belong to the default area confirmed by pickArea, and the other
        // fields echo the typed values; mapping the keys in the same order lets one equality check
        // cover all seven fields.
        assertEquals(listOf("CITY_FRANCHISE", "110000", "110100", "110101", "李四", "13700003333", "开设装卸服务站"),
            listOf("cooperationType", "provincesCode", "cityCode", "districtCode", "fullName", "phoneNumber", "cooperationDetails").map { b[it].asString })
    }

    @Test
    fun stationApplicationNeedsAPlaceAndTwoPhotos() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val crop = ComponentName("com.example.gallery", "Crop")
        shadowOf(app.packageManager).addActivityIfNotPresent(crop)
        shadowOf(app.packageManager).addIntentFilterForActivity(crop, IntentFilter("com.android.camera.action.CROP").apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        // Writes a 40 by 30 PNG into the cache directory; both the gallery answer and the crop
        // answer point at this file.
        val picture = File(app.cacheDir, "shop.png").also { f -> f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }

        val screen = fromMeTab(R.id.stationJoinText) as StationJoinActivity
        val photos = screen.findViewById<RecyclerView>(R.id.h)
        /** Adds a photo from the gallery, cropped by the crop app, as the outside apps answer. */
        fun addPhoto() {
            // The last child of the photo list is the add slot, so this tap always appends after
            // the photos already present.
            click(photos.getChildAt(photos.childCount - 1).findViewById(R.id.linearContainer))
            click(ShadowDialog.getLatestDialog().findViewById(R.id.album))
            val pick = shadowOf(screen).nextStartedActivityForResult
            // Answers the gallery pick with the picture's file URI; the screen then starts the
            // crop request, which the settle lets run.
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            TestApp.settle()
            // The second started-for-result intent is the crop request, and it is answered with
            // the same file as the cropped image.
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            TestApp.settle()
        }
        val submit = screen.findViewById<View>(R.id.m)
        type(screen, R.id.b, "北京东城站")
        type(screen, R.id.c, "13700004444")
        click(screen.findViewById(R.id.e))
        // Tapping the place row before an area is chosen gives the area prompt, so the place
        // search depends on the area.
        assertEquals("请选择站点区域", toast())
        pickArea(screen, R.id.f)

        click(screen.findViewById(R.id.e))
        val search = shadowOf(screen).nextStartedActivityForResult
        // Comparing a pair checks in one assertion that the search screen is opened and that it
        // receives the chosen area's city name.
        assertEquals(SearchAddressActivity::class.java.name to "北京市", search.intent.component!!.className to search.intent.getStringExtra("cityName"))
        val place = TestApp.launch(SearchAddressActivity::class.java, search.intent).get()
        type(place, R.id.searchInput, "国贸")
        TestApp.settle()
        click(place.findViewById<RecyclerView>(R.id.resultList).getChildAt(0))
        // The search screen's result code and intent are passed back to the join screen as if the
        // search had returned.
        shadowOf(screen).receiveResult(search.intent, shadowOf(place).resultCode, shadowOf(place).resultIntent)
        TestApp.settle()
        type(screen, R.id.a, "王五")

        addPhoto()
        click(submit)
        // A single photo is refused, since the form needs two.
        assertEquals("请上传营业执照和门头照", toast())
        addPhoto()
        // a deleted photo no longer counts
        click(photos.getChildAt(0).findViewById(R.id.imageView))
        assertEquals(View.VISIBLE, photos.getChildAt(photos.childCount - 1).findViewById<View>(R.id.linearContainer).visibility)
        click(submit)
        assertEquals("请上传营业执照和门头照", toast())
        addPhoto()
        click(submit)
        assertEquals("提交成功", toast())
        val b = Backend.state.registrations.single()
        assertEquals(listOf("OUTLETS", "北京东城站", "王五", "13700004444", "110100"),
            listOf("cooperationType", "outletsName", "fullName", "phoneNumber", "cityCode").map { b[it].asString })
        // The coordinates are those of the first search result picked for the typed place.
        assertEquals(listOf(39.9087, 116.4594), listOf(b["latitude"].asDouble, b["longitude"].asDouble))
        // Three photos were added and one was deleted, so two URLs are sent.
        assertEquals(2, b["picture"].asJsonArray.size())
        // Every sent picture URL ends with the key of a file the backend stored, which shows that
        // the uploads happened before the registration.
        assertTrue(b["picture"].asJsonArray.all { Backend.state.files.keys.any { k -> it.asString.endsWith(k) } })
    }
}
