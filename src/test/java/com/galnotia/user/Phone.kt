// The start command's phone (README, Start), not a test: starts the backend stand-in, runs the app in Robolectric,
// prints each screen (texts, ids of what can be tapped or typed into; a PNG in target/screen.png) and
// reads actions from standard input. Its name keeps surefire from running it; main runs it through JUnitCore.
package com.galnotia.user

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import com.galnotia.backend.Backend
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.OutputStream
import java.time.Duration
import java.util.Locale
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Phone {
    /** One screen of the back stack: its controller, and the request code it was started with (-1: no result wanted). */
    private class Entry(val c: ActivityController<out Activity>, val code: Int)

    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Entry>()
    private val top: Activity? get() = stack.lastOrNull()?.c?.get()
    private var toasts = 0
    private var last = ""
    private val notices get() = app.getSystemService(NotificationManager::class.java).activeNotifications.sortedBy { it.postTime }
    private val noticed = HashSet<Int>()
    private var tts: TextToSpeech? = null
    private var spoken = false

    @Test
    fun run() {
        val url = Backend.start()
        System.setProperty("galnotia.api.url", url)
        println("[phone] backend stand-in at $url, app ${app.javaClass.simpleName}; each screen is also saved to target/screen.png")
        // as on a phone, the public Pictures folder lies inside external storage (the FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val pm = app.packageManager
        shadowOf(app).grantPermissions(*pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty())
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE)
        install()
        attempt { open(pm.getLaunchIntentForPackage(app.packageName)!!, -1); settle() }
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            attempt { act(line) }
            show()
        }
        Backend.stop()
    }

    private fun act(line: String) {
        val cmd = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        when (cmd) {
            "tap" -> {
                val nth = Regex("(.*\\S)\\s+(\\d{1,2})").matchEntire(rest)
                val v = (if (nth != null) find(nth.groupValues[1], n = nth.groupValues[2].toInt()) else find(rest))
                    ?: return println("?? nothing shown matches \"$rest\"")
                (target(v) ?: v).performClick()
            }
            "swipe" -> {
                val v = find(rest.substringBefore(' '), byText = false) ?: return println("?? no view #${rest.substringBefore(' ')}")
                drag(v, rest.substringAfter(' ', ""))
            }
            "restart" -> { // the app's screens close; the launcher opens it again
                stack.forEach { it.c.get().finish() }
                navigate()
                open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
            }
            "type" -> {
                val id = rest.substringBefore(' ')
                val field = find(id, byText = false) as? EditText ?: return println("?? no text field #$id")
                field.requestFocus()
                field.setText(rest.substringAfter(' ', ""))
            }
            "back" -> windows().lastOrNull()?.let { w ->
                w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "wait" -> repeat(((rest.toDoubleOrNull() ?: 1.0) * 10).toInt()) { step(20) }
            "server" -> println(Backend.command(rest))
            "open" -> notices.lastOrNull()?.let { n -> // a tap on the latest notification: its intent, and it goes away
                n.notification.contentIntent.send()
                app.getSystemService(NotificationManager::class.java).cancel(n.id)
            } ?: return println("?? no notification")
            else -> return println("?? actions: tap <text|id> [n] | type <id> <text> | swipe <id> left|right|up|down | back | wait <seconds> | " +
                "restart | server <command…> | open notification")
        }
        settle()
    }

    /** Lets the app run: 100 ms of the main looper's clock a round, until the network and worker threads are quiet. */
    private fun settle() {
        var quiet = 0
        for (i in 0 until 150) {
            step(30)
            quiet = if (busy()) 0 else quiet + 1
            if (quiet >= 3) break
        }
    }

    private fun step(realMs: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(realMs)
        shadowOf(Looper.getMainLooper()).idle()
        speak()
        navigate()
    }

    /** The phone's speech engine: it comes up for each TextToSpeech the app makes, and what it speaks is printed. */
    private fun speak() {
        val t = ShadowTextToSpeech.getLastTextToSpeechInstance() ?: return
        if (t !== tts) { tts = t; spoken = false; shadowOf(t).onInitListener?.onInit(TextToSpeech.SUCCESS) }
        if (!spoken) shadowOf(t).lastSpokenText?.let { spoken = true; println("-- spoken: \"$it\"") }
    }

    private fun busy() = Thread.getAllStackTraces().keys.any { t ->
        t.state == Thread.State.RUNNABLE && listOf("OkHttp", "DefaultDispatcher", "backend", "Rx").any { t.name.startsWith(it) }
    }

    /** Brings up the activities the app started and drops the finished ones (Robolectric does neither itself). */
    private fun navigate() {
        while (true) { // Robolectric hands out the latest start first
            val started = generateSequence { shadowOf(app).nextStartedActivityForResult }.toList().reversed()
            if (started.isEmpty()) break
            started.forEach { open(it.intent, it.requestCode) }
        }
        val gone = stack.filter { it.c.get().isFinishing }
        if (gone.isEmpty()) return
        val was = stack.last()
        for (e in gone) {
            if (e === was) e.c.pause().stop()
            e.c.destroy()
            stack.remove(e)
        }
        val now = stack.lastOrNull()
        if (now == null || now === was) return
        now.c.restart()
        if (was in gone && was.code >= 0) shadowOf(now.c.get()).callOnActivityResult(was.code, shadowOf(was.c.get()).resultCode, shadowOf(was.c.get()).resultIntent)
        now.c.resume()
    }

    private fun open(intent: Intent, code: Int) {
        val comp = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
        if (comp == null || comp.packageName != app.packageName) {
            println("-> outside app: " + listOfNotNull(intent.action, intent.dataString, comp?.flattenToShortString()).joinToString(" "))
            return answer(intent, code)
        }
        val cls = Class.forName(comp.className).asSubclass(Activity::class.java)
        val below = stack.lastOrNull()
        below?.c?.pause()
        stack += Entry(Robolectric.buildActivity(cls, Intent(intent).setComponent(comp)).setup(), code)
        below?.c?.stop()
    }

    /** The phone's own apps, for the intents the app sends: a browser, a camera, a gallery and a crop app. */
    private fun install() {
        val pm = shadowOf(app.packageManager)
        fun add(name: String, filter: IntentFilter) = ComponentName("com.android.$name", "com.android.$name.Main").let {
            pm.addActivityIfNotPresent(it)
            pm.addIntentFilterForActivity(it, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        add("browser", IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") })
        add("camera", IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE))
        add("gallery", IntentFilter(Intent.ACTION_GET_CONTENT, "image/*"))
        add("crop", IntentFilter(CROP, "image/*"))
    }

    /**
     * What those apps hand back: the camera and the crop app write a picture where they were asked (the crop app also
     * answers with where it wrote, and the picture itself when asked to), the gallery offers one.
     */
    private fun answer(intent: Intent, code: Int) {
        val data = when (intent.action) {
            MediaStore.ACTION_IMAGE_CAPTURE, CROP -> Intent().also {
                intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)?.let { uri ->
                    app.contentResolver.openOutputStream(uri)!!.use(::save)
                    if (intent.action == CROP) it.data = uri
                }
                if (intent.getBooleanExtra("return-data", false)) it.putExtra("data", picture())
            }
            Intent.ACTION_GET_CONTENT -> File(Environment.getExternalStorageDirectory(), "DCIM/picture.png").let { f ->
                f.parentFile!!.mkdirs()
                f.outputStream().use(::save)
                Intent().setData(Uri.fromFile(f))
            }
            else -> return
        }
        if (code >= 0) stack.last().c.get().let { shadowOf(it).callOnActivityResult(code, Activity.RESULT_OK, data) }
    }

    /** A small plain picture: one solid colour. */
    private fun picture() = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(0x4c, 0xaf, 0x50)) }

    private fun save(out: OutputStream) = picture().compress(Bitmap.CompressFormat.PNG, 100, out)

    /** A finger drag across the view (or the part around it that scrolls that way), from near one edge to near the other. */
    private fun drag(v: View, direction: String) {
        val sign = if (direction == "up" || direction == "left") 1 else -1
        val area = generateSequence(v) { it.parent as? View }.firstOrNull {
            if (direction == "up" || direction == "down") it.canScrollVertically(sign) else it.canScrollHorizontally(sign)
        } ?: v
        val r = Rect().also { area.getGlobalVisibleRect(it) }
        val (x0, x1) = when (direction) { "left" -> r.right - r.width() / 10 to r.left + r.width() / 10; "right" -> r.left + r.width() / 10 to r.right - r.width() / 10; else -> r.centerX() to r.centerX() }
        val (y0, y1) = when (direction) { "up" -> r.bottom - r.height() / 10 to r.top + r.height() / 10; "down" -> r.top + r.height() / 10 to r.bottom - r.height() / 10; else -> r.centerY() to r.centerY() }
        if (x0 == x1 && y0 == y1) return println("?? swipe <id> left|right|up|down")
        val root = v.rootView
        val down = SystemClock.uptimeMillis()
        for (i in 0..10) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val e = MotionEvent.obtain(down, down + i * 20L, action, x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f, 0)
            root.dispatchTouchEvent(e)
            e.recycle()
        }
    }

    /** The top activity's window, then the dialogs and pop-ups shown over it. */
    private fun windows(): List<View> {
        val a = top ?: return emptyList()
        return listOf(a.window.decorView) + WindowManagerGlobal.getInstance().windowViews.filter { w ->
            (w.layoutParams as? WindowManager.LayoutParams)?.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && w.isShown &&
                generateSequence(w.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }.let { it == null || it === a }
        }
    }

    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun visible(v: View) = v.isShown && v.width > 0 && v.height > 0 && v.getGlobalVisibleRect(Rect())

    /** The id's resource entry name; none for views without an id or with a generated one. */
    private fun idName(v: View) = if (v.id ushr 24 !in 1..0x7f) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /**
     * The n-th view by resource entry name, else by its text (the whole text, else a part; tappable first): the topmost window first,
     * on screen first, in screen order.
     */
    private fun find(key: String, byText: Boolean = true, n: Int = 1): View? = windows().reversed().firstNotNullOfOrNull { w ->
        val views = all(w).filter { it.isShown }.sortedWith(compareBy({ !visible(it) }, { at(it)[1] }, { at(it)[0] }))
        val texts = if (byText) views.filter { (it as? TextView)?.text?.contains(key) == true }.sortedBy { target(it) == null } else emptyList()
        listOf(views.filter { idName(it) == key }, texts.filter { (it as TextView).text.toString() == key }, texts).firstOrNull { it.isNotEmpty() }?.getOrNull(n - 1)
    }

    private fun at(v: View) = IntArray(2).also { v.getLocationInWindow(it) }

    private fun target(v: View) = generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable }

    private fun clip(s: CharSequence) = s.toString().replace(Regex("\\s*\n\\s*"), " / ").let { if (it.length > 80) it.take(79) + "…" else it }

    /** One line for a view that shows text, takes text or can be tapped; null for the rest. */
    private fun describe(v: View): String? {
        val id = idName(v)?.let { "#$it" }
        val on = if ((v as? Checkable)?.isChecked == true || v.isSelected) " (on)" else ""
        val tv = v as? TextView
        val text = tv?.text?.takeIf { it.isNotBlank() }?.let { "\"${clip(it)}\"" }
        val hint = tv?.hint?.takeIf { tv.text.isEmpty() }?.let { "hint \"${clip(it)}\"" }
        if (v is EditText) return listOfNotNull(id ?: "field", "(edit)", "\"${clip(v.text)}\"", hint).joinToString(" ") + on
        val tap = v.isClickable && (id != null || text != null || hint != null)
        if (text == null && hint == null && !tap) return null
        return listOfNotNull(text, if (tap) id else null, if (tap) "(tap)" else null, hint).joinToString(" ") + on
    }

    private fun lines(w: View) = all(w).filter { visible(it) }
        .map { v -> at(v) to v }
        .sortedWith(compareBy({ it.first[1] }, { it.first[0] }))
        .mapNotNull { describe(it.second) }

    private fun show() {
        val a = top
        val ws = windows()
        val screen = if (a == null) "== (no activity: the app is closed)" else buildString {
            append("== ${a.javaClass.simpleName}\n")
            ws.forEachIndexed { n, w ->
                if (n > 0) append("-- ${if ((w.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION) "dialog" else "pop-up"}\n")
                lines(w).forEach { append("  $it\n") }
            }
        }.trimEnd()
        println(if (screen == last) "(screen unchanged)" else screen)
        last = screen
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            val t = ShadowToast.getLatestToast()
            val texts = t.view?.let { all(it).mapNotNull { v -> (v as? TextView)?.text?.takeIf(CharSequence::isNotBlank) } }.orEmpty()
            println("-- toast: " + (texts.ifEmpty { listOf(ShadowToast.getTextOfLatestToast()) }).joinToString(" / ") { "\"${clip(it)}\"" })
        }
        for (n in notices.filter { noticed.add(it.id) }) {
            println("-- notification: " + listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).joinToString(" / ") { n.notification.extras.getCharSequence(it).toString() })
        }
        if (ws.isNotEmpty()) attempt { screenshot(ws) }
    }

    /** Draws the windows into one picture: dialogs and pop-ups placed by their gravity, over a dimmed screen. */
    private fun screenshot(ws: List<View>) {
        val root = ws.first()
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        for (w in ws.drop(1)) {
            val lp = w.layoutParams as WindowManager.LayoutParams
            if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            val g = Gravity.getAbsoluteGravity(lp.gravity, root.layoutDirection)
            val x = when (g and Gravity.HORIZONTAL_GRAVITY_MASK) { Gravity.LEFT -> lp.x; Gravity.RIGHT -> root.width - w.width - lp.x; else -> (root.width - w.width) / 2 }
            val y = when (g and Gravity.VERTICAL_GRAVITY_MASK) { Gravity.TOP -> lp.y; Gravity.BOTTOM -> root.height - w.height - lp.y; else -> (root.height - w.height) / 2 }
            canvas.save()
            canvas.translate(x.toFloat(), y.toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The app's crash is printed, with its own frames, and the phone goes on. */
    private fun attempt(block: () -> Unit) = try { block() } catch (e: Throwable) {
        val root = generateSequence(e) { it.cause }.last()
        println("!! ${root.javaClass.name}: ${root.message}")
        root.stackTrace.filter { it.className.startsWith("com.galnotia") }.take(5).forEach { println("!!    at $it") }
    }
}

private const val CROP = "com.android.camera.action.CROP"

fun main() {
    val result = JUnitCore.runClasses(Phone::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
