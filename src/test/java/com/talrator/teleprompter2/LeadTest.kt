/*
 * Checks the first-run guide, LeadActivity, run under the other application id that openGuide sets
 * on the Application held by Utils, with "lead_show" set to true. Pages are turned with fake drags
 * on the ViewPager2, and the page shown is read from which dot is selected. The confirm button
 * opens an AlertDialog, and either answer leads to ViewMainActivity. The positive answer keeps
 * "lead_show" true and the negative one stores false. The @After method puts the id back because
 * that Application outlives a single test, and the last test expects a locale broadcast to start
 * the guide in a new task.
 */
package com.talrator.teleprompter2

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.talrator.teleprompter2.ui.lead.LeadActivity
import com.talrator.teleprompter2.ui.main.ViewMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The guide under another application id; a language change restarts the app. */
@RunWith(RobolectricTestRunner::class)
class LeadTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Utils keeps the first Application it was handed, which LeadActivity reads: set the id there and put it back. */
    @After
    fun restoreTheApplicationId() {
        // Runs after every test, even a failed one, so each later test starts with the id that
        // matches this package.
        Utils.getApp().applicationInfo.packageName = "com.talrator.teleprompter2"
    }

    private fun openGuide(): ActivityController<LeadActivity> {
        // LeadActivity reads the id from the Application held by Utils, so it is changed there
        // before the activity is built.
        Utils.getApp().applicationInfo.packageName = "com.talrator.teleprompter"
        // With true the guide shows its pages; the negative-answer test shows that with false a
        // new guide goes straight on to the main screen.
        SPUtils.getInstance().put("lead_show", true)
        // setup takes the activity through create, start and resume so that it is visible before
        // the test touches it.
        return Robolectric.buildActivity(LeadActivity::class.java).setup()
    }

    private fun LeadActivity.selectedDots(): List<Int> {
        val dots = findViewById<LinearLayout>(R.id.ll_lead_point)
        // Returns the indices of the dots marked selected; with one page current this is a single
        // index, such as [1] on the second page.
        return (0 until dots.childCount).filter { dots.getChildAt(it).isSelected }
    }

    /**
     * A fake drag by dx pixels, where a negative dx moves toward the next page; the settling work
     * is then let run so currentItem and the dots are up to date.
     */
    private fun LeadActivity.swipe(pager: ViewPager2, dx: Float) {
        pager.beginFakeDrag()
        pager.fakeDragBy(dx)
        pager.endFakeDrag()
        waitUntil { true }
    }

    private fun answer(lead: LeadActivity, button: Int): Intent {
        lead.findViewById<android.view.View>(R.id.tv_sure).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Both answers go through the same dialog, whose message must be the lead_tip string.
        assertEquals(app.getString(R.string.lead_tip), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(button).performClick()
        waitUntil { true }
        // Either answer finishes the guide, and the activity it started is returned for the caller
        // to check.
        assertTrue(lead.isFinishing)
        return shadowOf(lead).nextStartedActivity
    }

    @Test
    fun theGuideTurnsWithItsDotsAndYesShowsItAgain() {
        val lead = openGuide().get()
        val pager = lead.findViewById<ViewPager2>(R.id.vp_lead)
        waitUntil { lead.selectedDots() == listOf(0) }
        // The guide has six pages.
        assertEquals(6, pager.adapter!!.itemCount)
        lead.swipe(pager, -pager.width * 0.8f)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(1), lead.selectedDots())
        // Forward to the third page and back again leaves the second page current, and only its
        // dot is selected.
        lead.swipe(pager, -pager.width * 0.8f)
        lead.swipe(pager, pager.width * 0.8f)
        assertEquals(listOf(1), lead.selectedDots())

        val next = answer(lead, AlertDialog.BUTTON_POSITIVE)
        assertEquals(ViewMainActivity::class.java.name, next.component?.className)
        // The positive answer leaves "lead_show" true, so the guide will show again.
        assertTrue(SPUtils.getInstance().getBoolean("lead_show", false))
    }

    @Test
    fun aRecreatedGuideShowsItsPagesAgain() {
        val controller = openGuide()
        waitUntil { true }
        // Recreating the activity, as a configuration change does, must set the first page's image
        // again.
        val lead = controller.recreate().get()
        waitUntil { true }
        val page = lead.findViewById<ImageView>(R.id.iv_lead)
        assertEquals(R.mipmap.guide_cn_1, shadowOf(page.drawable).createdFromResId)
    }

    @Test
    fun noHidesTheGuideFromNextTime() {
        val next = answer(openGuide().get(), AlertDialog.BUTTON_NEGATIVE)
        assertEquals(ViewMainActivity::class.java.name, next.component?.className)
        assertFalse(SPUtils.getInstance().getBoolean("lead_show", true))
        // With "lead_show" now false, a newly built guide at once starts the main screen.
        val again = Robolectric.buildActivity(LeadActivity::class.java).setup().get()
        assertEquals(ViewMainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test
    fun aLanguageChangeRestartsTheAppAtTheGuide() {
        // The broadcast goes to the application itself, not to an activity.
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        waitUntil { true }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LeadActivity::class.java.name, started.component?.className)
        // The restart comes from a non-activity context, where Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
