/*
 * Plays scripts in ShowActivity, the prompter, built from the intent that a main-screen row tap
 * records. The first test works every control in turn: play with real time passing, reset, paging,
 * loop, mirror, font and colour settings, and speed. It then turns and recreates the screen, goes
 * back, hands the result to the main screen, and reopens both scripts to check that only the
 * played one kept its settings. Other tests cover a far scroll kept across recreation, a remote
 * broadcast before a script loads, and the bounds ShowViewModel keeps on each value.
 */
package com.talrator.teleprompter2

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.talrator.teleprompter2.ui.show.ShowActivity
import com.talrator.teleprompter2.viewmodel.ShowViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A script plays in the prompter with its settings, and back stores them. */
@RunWith(RobolectricTestRunner::class)
class ShowTest {

    @Before
    fun emptySettings() = clearSettings()

    /**
     * Two hundred lines make the body taller than the screen, so it can scroll and page.
     */
    private val speech = (1..200).joinToString("\n") { "Line $it of the speech" }

    private fun ShowActivity.view(id: Int): View = findViewById(id)
    private fun ShowActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()
    private fun ShowActivity.icon(id: Int): Int = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun ShowActivity.scrollY(): Int = view(R.id.scrollView).scrollY
    private fun ShowActivity.color(id: Int): Int = ContextCompat.getColor(this, id)
    private fun ShowActivity.drag(id: Int, value: Int) {
        val bar = findViewById<SeekBar>(id)
        bar.progress = value
        // Setting progress in code calls the listener with fromUser false, so it is called again
        // with true, as a user's drag would.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, value, true)
        waitUntil { true }
    }

    @Test
    fun aScriptPlaysWithItsControlsAndBackStoresItsSettings() {
        val main = startMain()
        addScript(main, "Speech", speech)
        addScript(main, "Toast", "Short toast")
        // Row 1 is Speech, the older of the two scripts.
        val (request, controller) = openPrompter(main, 1)
        val show = controller.get()
        assertEquals(speech, show.text(R.id.body_text_tv))
        // The prompter opens in full screen with its controls hidden.
        assertEquals(View.GONE, show.view(R.id.ll_bottom).visibility)

        // A tap on the text leaves full screen and shows the controls.
        show.view(R.id.ll_scrollview).performClick()
        waitUntil { show.view(R.id.ll_bottom).visibility == View.VISIBLE }

        show.view(R.id.play_img).performClick()
        runFor(1500)
        assertTrue(show.scrollY() > 0)
        // After 1500 ms of play the text has scrolled and the timer shows one full second.
        assertEquals("00:00:01", show.text(R.id.time_tv))
        assertEquals(R.drawable.paurse, show.icon(R.id.play_img))
        show.view(R.id.play_img).performClick()
        val paused = show.scrollY()
        runFor(200)
        // While paused, the position does not move over 200 ms.
        assertEquals(paused, show.scrollY())
        show.view(R.id.reset_img).performClick()
        waitUntil { show.text(R.id.time_tv) == "00:00:00" }

        show.view(R.id.scroll_page_down_img).performClick()
        waitUntil { show.scrollY() > 0 }
        show.view(R.id.scroll_page_up_img).performClick()
        waitUntil { show.scrollY() == 0 }

        show.view(R.id.anew).performClick()
        waitUntil { show.icon(R.id.anew) == R.drawable.loop_orange }
        show.view(R.id.iv_word_turn).performClick()
        // Turning the words mirrors the scroll view horizontally, giving a scaleX of -1.
        waitUntil { show.view(R.id.scrollView).scaleX == -1f }

        show.view(R.id.font_img).performClick()
        assertEquals(View.VISIBLE, show.view(R.id.font_ll).visibility)
        show.drag(R.id.font_size_sb, 30)
        show.drag(R.id.word_space_sb, 4)
        show.drag(R.id.space_sb, 12)
        show.view(R.id.include_text_color).findViewById<View>(R.id.view_blue).performClick()
        show.view(R.id.include_bg_color).findViewById<View>(R.id.view_black).performClick()
        val body = show.findViewById<TextView>(R.id.body_text_tv)
        assertEquals(30f, body.textSize)
        // A word space of 4 gives a letterSpacing of 0.4, one tenth of the bar value, while a line
        // space of 12 gives a lineSpacingExtra of 12.
        assertEquals(0.4f, body.letterSpacing, 0.001f)
        assertEquals(12f, body.lineSpacingExtra)
        assertEquals(show.color(R.color.blue), body.currentTextColor)
        assertEquals(show.color(R.color.black), (show.view(R.id.rl_word).background as ColorDrawable).color)

        show.view(R.id.speed_img).performClick()
        assertEquals(View.VISIBLE, show.view(R.id.speed_ll).visibility)
        // Opening the speed panel closes the font panel.
        assertEquals(View.GONE, show.view(R.id.font_ll).visibility)
        show.drag(R.id.speed_sb, 8)
        assertEquals("8", show.text(R.id.tv_speed_value))

        // Turning the screen recreates the prompter with the same state.
        show.view(R.id.iv_screen_turn).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, show.requestedOrientation)
        // Requesting landscape alone does not rebuild the activity here, so the controller
        // recreates it.
        val turned = controller.recreate().get()
        waitUntil { turned.text(R.id.body_text_tv) == speech }
        assertEquals(30f, turned.findViewById<TextView>(R.id.body_text_tv).textSize)
        assertEquals("8", turned.text(R.id.tv_speed_value))

        turned.view(R.id.back_img).performClick()
        assertTrue(turned.isFinishing)
        // Handing the result back to the main screen stores the settings on the script.
        shadowOf(main).receiveResult(request, shadowOf(turned).resultCode, shadowOf(turned).resultIntent)

        // Opening the script again shows its settings; the other script keeps its own.
        val again = openPrompter(main, 1).second.get()
        val shown = again.findViewById<TextView>(R.id.body_text_tv)
        assertEquals(listOf(30f, again.color(R.color.blue), "8"), listOf(shown.textSize, shown.currentTextColor, again.text(R.id.tv_speed_value)))
        // Mirroring and loop are kept along with size, colour and speed.
        assertEquals(-1f, again.view(R.id.scrollView).scaleX)
        assertEquals(R.drawable.loop_orange, again.icon(R.id.anew))
        val other = openPrompter(main, 0).second.get()
        // The untouched script still shows size 16 and speed "5".
        assertEquals(listOf(16f, "5"), listOf(other.findViewById<TextView>(R.id.body_text_tv).textSize, other.text(R.id.tv_speed_value)))
    }

    @Test
    fun aLongScriptScrolledFarDownKeepsItsPlaceWhenRecreated() {
        val main = startMain()
        addScript(main, "Long", (1..5000).joinToString("\n") { "Line $it" })
        val controller = openPrompter(main, 0).second
        val show = controller.get()
        val body = show.findViewById<TextView>(R.id.body_text_tv)
        waitUntil { body.lineCount == 5000 }
        show.view(R.id.scrollView).scrollTo(0, 60000)
        waitUntil { true }
        val y = show.scrollY()
        // The position is large enough that y times the line count times the line height overflows
        // Int. With y at 60000 and 5000 lines, any line height of 8 or more gives at least 2.4e9,
        // above Int.MAX_VALUE.
        assertTrue(y.toLong() * body.lineCount * body.lineHeight > Int.MAX_VALUE)
        val again = controller.recreate().get()
        waitUntil { again.scrollY() == y }
    }

    @Test
    fun aRemoteSizeSwipeBeforeTheScriptLoadsIsKept() {
        // The prompter is built straight from an intent with uid 404 rather than from a listed
        // row, so the broadcast can come before any script is shown.
        val show = Robolectric.buildActivity(ShowActivity::class.java, Intent().putExtra("uid", 404)).setup().get()
        waitUntil { true }
        // A remote swipe with type 0, no horizontal step and a vertical step of -1.
        show.sendBroadcast(Intent("com.talrator.word").putExtra("type", 0).putExtra("stepX", 0).putExtra("stepY", -1))
        waitUntil { true }
        // 17 is one above the 16 that an untouched script shows, so the swipe's step was applied
        // and kept.
        assertEquals(17, ViewModelProvider(show)[ShowViewModel::class.java].state.value.textSize)
    }

    @Test
    fun theViewModelKeepsItsValuesInRange() {
        val main = startMain()
        addScript(main, "Speech", speech)
        val show = openPrompter(main, 0).second.get()
        val model = ViewModelProvider(show)[ShowViewModel::class.java]
        model.setTextSize(99); model.setSpeedLevel(-3); model.setWordSpace(9); model.setLineSpace(-1)
        model.setTextColorIndex(12); model.setBgColorIndex(-2)
        model.changeGravityDelta(-1)
        val s = model.state.value
        // Each value is held to its range: size 99 becomes 50, speed -3 becomes 0, word space 9
        // becomes 6, line space -1 becomes 0, text colour 12 becomes 7 and background -2 becomes
        // 0. A gravity step of -1 leaves 1.
        assertEquals(listOf(50, 0, 6, 0, 7, 0, 1), listOf(s.textSize, s.speedLevel, s.wordSpace, s.lineSpace, s.textColorIndex, s.bgColorIndex, s.gravity))

        // Paging stops at the top and at the measured end.
        model.setMaxScrollY(1000); model.setScrollPerPage(700)
        model.scrollPageUp()
        assertEquals(0, model.state.value.scrollY)
        model.scrollPageDown(); model.scrollPageDown()
        // With pages of 700 and an end at 1000, a step up from 0 stays at 0; two steps down reach
        // 700 and then 1400, which is held to 1000.
        assertEquals(1000, model.state.value.scrollY)

        // At the end, playing goes on from the top only with loop on.
        model.play(); model.setLoop(true); model.onScrollEndReached()
        // With loop on, reaching the end keeps playing and returns scrollY to 0.
        assertEquals(listOf(true, 0), listOf(model.state.value.isPlaying, model.state.value.scrollY))
        model.setLoop(false); model.onScrollEndReached()
        // With loop off, reaching the end stops playing.
        assertEquals(false, model.state.value.isPlaying)

        // The bottom bar selection wraps around its seven buttons.
        model.selectPrevBottomItem()
        // Going back from the first of the seven items gives index 6, and going forward from 6
        // gives 0.
        assertEquals(6, model.state.value.currentBottomItemIndex)
        model.selectNextBottomItem()
        assertEquals(0, model.state.value.currentBottomItemIndex)
    }
}
