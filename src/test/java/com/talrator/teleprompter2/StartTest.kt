/*
 * Checks in Robolectric that the launcher forwards to the main screen and finishes, that the
 * empty-list hint appears once loading ends, and saves a screenshot of the result; waitUntil and
 * texts below are helpers the other tests share.
 */
package com.talrator.teleprompter2

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrator.teleprompter2.ui.lead.LeadActivity
import com.talrator.teleprompter2.ui.main.ViewMainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The launcher activity in the real NoteApplication opens the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun launcherOpensMainScreenWithEmptyHint() {
        assertTrue(RuntimeEnvironment.getApplication() is NoteApplication)
        val lead = Robolectric.buildActivity(LeadActivity::class.java).setup().get()
        val next = shadowOf(lead).nextStartedActivity
        assertEquals(ViewMainActivity::class.java.name, next.component?.className)
        assertTrue(lead.isFinishing)

        val main = Robolectric.buildActivity(ViewMainActivity::class.java, next).setup().get()
        val hint = main.findViewById<TextView>(R.id.hint_tv)
        // The hint turns visible only after the asynchronous load, so checking it straight away
        // could run too early.
        waitUntil { hint.visibility == View.VISIBLE }
        assertEquals("No scripts yet. Tap + to add one.", hint.text.toString())

        // What opened, as a person would see it: a screenshot and the texts on screen.
        val root = main.window.decorView
        // The decor view is measured and laid out by hand at exactly 1080 by 1920 so it fills the
        // bitmap of the same size; the NATIVE graphics mode makes drawing produce real pixels.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the file throws.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Opened ${main.javaClass.simpleName}; texts on screen: ${texts(root)}")
    }
}

/** Runs the main looper until [done] holds, letting Room's and DataStore's threads finish. */
fun waitUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Each round runs the main looper's queue and then checks; the deadline is tested only
        // after a failed check, and the 10 ms sleep lets background threads progress.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** The texts of the visible TextViews under [view], in layout order. */
fun texts(view: View): List<String> = when {
    // A hidden view drops its whole subtree, and a blank TextView adds nothing.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
