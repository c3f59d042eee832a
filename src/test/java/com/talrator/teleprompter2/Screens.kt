/*
 * Shared helpers that let the tests drive the screens as a user does. Robolectric does not run
 * started activities by itself. So a click only records a start request; a helper reads it from
 * the shadow and builds the next activity with that intent. Results are handed back to the caller
 * with receiveResult. RecyclerViews are measured and laid out by hand so that their rows exist as
 * children before rows, row and folderRow read them. clearSettings and runFor deal with DataStore
 * settings that last the whole process, and with keeping the main looper's clock in step with real
 * time.
 */
package com.talrator.teleprompter2

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.talrator.teleprompter2.ui.add.AddActivity
import com.talrator.teleprompter2.ui.main.ViewMainActivity
import com.talrator.teleprompter2.ui.show.ShowActivity
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Helpers that drive the screens as a user does: tap, type, read. */

fun startMain(): ViewMainActivity =
    Robolectric.buildActivity(ViewMainActivity::class.java).setup().get()

/** A list laid out so that its rows exist as child views. */
fun laidOut(list: RecyclerView): RecyclerView {
    // A MeasureSpec of 0 is UNSPECIFIED with size 0. The fixed 1080 by 4000 layout then makes the
    // list create child views for as many rows as fit in that height. Rows below that get no child
    // and are not seen by the helpers.
    list.measure(0, 0)
    list.layout(0, 0, 1080, 4000)
    return list
}

fun rows(main: Activity): List<List<String>> {
    val list = laidOut(main.findViewById(R.id.cue_word_list))
    // Gives one list of texts per laid-out row, in the order shown on screen; on the main screen
    // this is newest first.
    return (0 until list.childCount).map { texts(list.getChildAt(it)) }
}

/**
 * The index counts child views, so it reaches only rows that fit in the laid-out height.
 */
fun row(main: Activity, index: Int): View =
    laidOut(main.findViewById(R.id.cue_word_list)).getChildAt(index)

/** Taps [opener] on the main screen, which starts the add screen for a result. */
fun openAddScreen(main: ViewMainActivity, opener: View): Pair<Intent, AddActivity> {
    opener.performClick()
    // The click only records the start, so the add screen is built here from the same intent,
    // which carries whatever the main screen put in it.
    val request = shadowOf(main).nextStartedActivityForResult.intent
    val add = Robolectric.buildActivity(AddActivity::class.java, request).setup().get()
    waitUntil { true }
    // The request is returned with the screen so the caller can later deliver the add screen's
    // result against it.
    return request to add
}

/** Types title and body, taps save and hands the result back to the main screen. */
fun saveOnAddScreen(main: ViewMainActivity, request: Intent, add: AddActivity, title: String, body: String) {
    add.findViewById<EditText>(R.id.title_et).setText(title)
    add.findViewById<EditText>(R.id.body_et).setText(body)
    add.findViewById<View>(R.id.add_tv).performClick()
    // Nothing reaches the main screen until this call hands it the add screen's result code and
    // intent with the original request.
    shadowOf(main).receiveResult(request, shadowOf(add).resultCode, shadowOf(add).resultIntent)
}

fun addScript(main: ViewMainActivity, title: String, body: String) {
    val (request, add) = openAddScreen(main, main.findViewById(R.id.add_img))
    saveOnAddScreen(main, request, add, title, body)
    // Without the pause, two scripts added back to back could share a creation time, and the
    // newest-first order the tests check would not be fixed.
    Thread.sleep(5) // the list is ordered by creation time
    // Only the title is looked for, so this returns once any row carries it.
    waitUntil { rows(main).any { it.firstOrNull() == title } }
}

/** The newest dialog, its pending work done, and its folder list laid out. */
fun latestDialog(): Dialog {
    waitUntil { true }
    val dialog = ShadowDialog.getLatestDialog()
    // The let runs only when the dialog has a folder list.
    dialog.findViewById<RecyclerView>(R.id.folder_list)?.let { laidOut(it) }
    return dialog
}

fun folderRow(dialog: Dialog, index: Int): View =
    laidOut(dialog.findViewById(R.id.folder_list)).getChildAt(index)

/** Whether a toast with [text] was shown, plain or (as ToastUtils makes it) a custom view. */
fun toastShown(text: String): Boolean = ShadowToast.showedToast(text) ||
    shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { it.view != null && texts(it.view).joinToString(" ") == text }

/** DataStore keeps one instance per process, so each test starts from empty settings. */
fun clearSettings() = runBlocking {
    RuntimeEnvironment.getApplication().dataStore.edit { it.clear() }
    // Test classes use this as the body of their @Before method, and JUnit accepts only methods
    // returning void, so the block ends in Unit instead of the Preferences the edit returns.
    Unit
}

/** Lets [ms] of real time pass while the main looper's clock keeps step, as timers and a playing prompter need. */
fun runFor(ms: Long) {
    val start = System.currentTimeMillis()
    var advanced = 0L
    while (advanced < ms) {
        Thread.sleep(10)
        // The elapsed time is capped at ms, so the clock never passes the requested span. With ms
        // 1500, a last pass that measures 1507 ms still idles only up to 1500.
        val now = minOf(System.currentTimeMillis() - start, ms)
        // Only the time gained since the last pass is idled. For example, elapsed times of 12 and
        // then 23 ms idle 12 and then 11 ms, so timers fire in step with the sleeping thread.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - advanced))
        advanced = now
    }
}

/** Taps a row of the main screen and opens the prompter it asks for. */
fun openPrompter(main: ViewMainActivity, index: Int): Pair<Intent, org.robolectric.android.controller.ActivityController<ShowActivity>> {
    row(main, index).performClick()
    val request = shadowOf(main).nextStartedActivityForResult.intent
    // The prompter is built from the request that the row tap recorded, which carries the row's
    // uid.
    val controller = Robolectric.buildActivity(ShowActivity::class.java, request).setup()
    // Returns only once the body text is non-empty, that is, once the script has reached the
    // prompter.
    waitUntil { controller.get().findViewById<android.widget.TextView>(R.id.body_text_tv).text.isNotEmpty() }
    return request to controller
}
