/*
 * Submits ComplaintsSuggestionsActivity after each added field and reads the toast, so each
 * missing or malformed field is reported in turn before anything reaches Backend.state.feedback.
 * Once the form is valid, the stored feedback carries type, content and contact, and the screen
 * finishes.
 */
package com.galnotia.user.me

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnotia.backend.Backend
import com.galnotia.user.R
import com.galnotia.user.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A complaint or a suggestion, checked field by field before it is sent. */
@RunWith(RobolectricTestRunner::class)
class ComplaintsSuggestionsTest {
    @Test
    fun complaintIsCheckedThenSent() {
        TestApp.start()
        TestApp.signIn()
        val screen = TestApp.launch(ComplaintsSuggestionsActivity::class.java).get()
        fun click(id: Int) { screen.findViewById<View>(id).performClick(); TestApp.settle() }
        // getLatestToast is used without a null check, so submit throws if no toast was shown.
        fun submit(): String { click(R.id.n); return ShadowToast.getLatestToast().view.findViewById<TextView>(R.id.message).text.toString() }

        assertEquals("请选择类型", submit())
        click(R.id.f)
        assertEquals("请输入意见反馈内容", submit())
        screen.findViewById<EditText>(R.id.a).setText("师傅迟到了半小时")
        // The counter shows typed characters out of 200, so the eight-character text gives 8/200.
        assertEquals("8/200", screen.findViewById<TextView>(R.id.k).text.toString())
        assertEquals("请输入联系方式", submit())
        screen.findViewById<EditText>(R.id.b).setText("1380000")
        assertEquals("请输入正确的联系方式", submit())
        // Four refusals leave the feedback empty and the screen open.
        assertTrue(Backend.state.feedback.isEmpty())
        assertFalse(screen.isFinishing)

        click(R.id.i)
        screen.findViewById<EditText>(R.id.b).setText("13800001111")
        assertEquals("反馈成功", submit())
        assertEquals(listOf("投诉", "师傅迟到了半小时", "13800001111"),
            Backend.state.feedback.single().let { b -> listOf("type", "content", "contactInfo").map { b[it].asString } })
        assertTrue(screen.isFinishing)
    }
}
