/*
 * Calls PushReceiver's arrival and open callbacks directly with NotificationMessage values, then
 * checks what is spoken and which activity is started. setUp brings up MainActivity so the app is
 * in front, then clears the queue of started activities so next() sees only what the receiver
 * starts. The order payload carries type DDXQ, the order number in orderId and the operation in
 * amount. That operation reaches OrderDetailsActivity as refreshOrderBean.operateType.
 */
package com.galnotia.user.push

import android.speech.tts.TextToSpeech
import cn.jpush.android.api.NotificationMessage
import com.galnotia.user.MainActivity
import com.galnotia.user.TestApp
import com.galnotia.user.bean.RefreshOrderBean
import com.galnotia.user.order.OrderDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/** An order notification is spoken and opens the order; the test calls the receiver as JPush does. */
@RunWith(RobolectricTestRunner::class)
class PushReceiverTest {
    private val app get() = TestApp.app
    private val receiver = PushReceiver()
    /**
     * The controller is kept so a test can later pause, stop and destroy the main screen.
     */
    private lateinit var main: org.robolectric.android.controller.ActivityController<MainActivity>
    private val order = """{"type":"DDXQ","orderId":"DD1001","productId":"LOAD_UNLOAD","amount":"ORDER_ACCEPTED"}"""

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
        main = TestApp.launch(MainActivity::class.java)
        shadowOf(app).clearNextStartedActivities()
    }

    private fun next() = shadowOf(app).nextStartedActivity

    @Test
    fun orderNotificationIsSpokenAndOpensTheOrder() {
        // Chinese is registered as available with the shadow engine before the receiver creates
        // its TextToSpeech.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE)
        receiver.onNotifyMessageArrived(app, NotificationMessage(7, "师傅已接单", order))
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The init callback is fired by hand, and the title is only spoken after it reports
        // success.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("师傅已接单", tts.lastSpokenText)
        // the app is in front, so the order opens at once
        val open = next()
        assertEquals(OrderDetailsActivity::class.java.name, open.component?.className)
        assertEquals("DD1001", open.getStringExtra("orderNum"))
        assertEquals("ORDER_ACCEPTED", (open.getSerializableExtra("refreshOrderBean") as RefreshOrderBean).operateType)

        // Opening the same notification starts the order screen again with the same number.
        receiver.onNotifyMessageOpened(app, NotificationMessage(7, "师傅已接单", order))
        assertEquals("DD1001", next().getStringExtra("orderNum"))
    }

    @Test
    fun otherNotificationsOpenTheMainScreenAndIdZeroNothing() {
        // A notification with id 0 starts nothing, even with an order payload.
        receiver.onNotifyMessageOpened(app, NotificationMessage(0, "师傅已接单", order))
        assertNull(next())
        receiver.onNotifyMessageOpened(app, NotificationMessage(8, "系统消息", """{"type":"XTXX"}"""))
        assertEquals(MainActivity::class.java.name, next().component?.className)
        // A non-order type and missing extras both fall back to the main screen.
        receiver.onNotifyMessageOpened(app, NotificationMessage(9, "系统消息", null))
        assertEquals(MainActivity::class.java.name, next().component?.className)
        // with every screen closed there is nothing to open from
        main.pause().stop().destroy()
        receiver.onNotifyMessageOpened(app, NotificationMessage(10, "师傅已接单", order))
        assertNull(next())
    }
}
