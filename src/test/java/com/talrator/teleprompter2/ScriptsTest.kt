/*
 * Covers the main screen's script list: adding and swipe-deleting, editing through the add screen,
 * and folders. Folders are managed in dialogs, stored as one comma-joined "groups" string in
 * DataStore, and scripts can be moved into them. It also covers which row remote keys choose. Each
 * test starts from empty settings, builds the main screen, and adds scripts through the real add
 * screen. It then checks both what the list shows and what the database holds, read through the
 * main screen's view model. Folder dialogs are taken with latestDialog; in their lists row 0 is
 * the whole folder and later rows are the named folders.
 */
package com.talrator.teleprompter2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.recyclerview.widget.RecyclerView
import com.talrator.teleprompter2.model.CueWord
import com.talrator.teleprompter2.ui.main.ViewMainActivity
import com.talrator.teleprompter2.widget.CueWordAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The script list, adding, editing, folders and moving, from the main screen. */
@RunWith(RobolectricTestRunner::class)
class ScriptsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun emptySettings() = clearSettings()

    /** What the database holds, read through the main screen's own view model. */
    private fun stored(main: ViewMainActivity): List<CueWord> = runBlocking { main.model.getAll().first() }

    @Test
    fun addedScriptsAreListedNewestFirstAndSwipeDeletes() {
        val main = startMain()
        addScript(main, "First", "one")
        addScript(main, "Second", "two")
        val shown = rows(main)
        assertEquals(listOf("Second", "two"), shown[0].take(2))
        assertEquals(listOf("First", "one"), shown[1].take(2))
        // The third text of a row is the creation time in the shape yyyy-MM-dd HH:mm:ss.
        assertTrue(shown[0][2].matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        // The empty-list hint is hidden once there is a script.
        assertEquals(View.GONE, main.findViewById<View>(R.id.hint_tv).visibility)

        // Calls the swipe menu's listener for position 0, which is the top row "Second"; the list
        // then drops to one row and the database keeps only "First".
        main.mOnItemMenuClickListener.onItemClick(null, 0)
        waitUntil { rows(main).size == 1 }
        assertEquals(listOf("First"), stored(main).map { it.title })
    }

    @Test
    fun editingKeepsTheDisplaySettings() {
        val main = startMain()
        addScript(main, "Draft", "old body")
        // Settings come back from the prompter onto the listed script, as the main screen stores them.
        val listed = main.model.backupList.value.single().apply { speed = 9; textSize = 30 }
        main.model.updateCueWord(listed)
        // The edit must start from a stored speed of 9, or the later check could not tell that it
        // was kept.
        waitUntil { stored(main).single().speed == 9 }

        // The row's edit icon opens the add screen filled with that script.
        val (request, add) = openAddScreen(main, row(main, 0).findViewById(R.id.edit_img))
        assertEquals("Draft", add.findViewById<EditText>(R.id.title_et).text.toString())
        assertEquals("old body", add.findViewById<EditText>(R.id.body_et).text.toString())
        saveOnAddScreen(main, request, add, "Final", "new body")

        waitUntil { rows(main).map { it[0] } == listOf("Final") }
        val edited = stored(main).single()
        // The edit replaces title and body, but speed 9 and size 30 from the prompter survive it.
        assertEquals(listOf("Final", "new body", 9, 30), listOf(edited.title, edited.body, edited.speed, edited.textSize))
    }

    @Test
    fun foldersAreManagedFilterTheListAndAreKept() {
        val main = startMain()
        addScript(main, "Talk", "a")
        addScript(main, "Song", "b")
        main.findViewById<View>(R.id.all_cue_word_tv).performClick()
        latestDialog().findViewById<View>(R.id.manage_tv).performClick()
        val settings = latestDialog()
        settings.findViewById<View>(R.id.add_folder_tv1).performClick()
        // Confirming with an empty name is refused with the enter_file_name toast, and no folder
        // is added.
        settings.findViewById<View>(R.id.enter_tv).performClick()
        waitUntil { toastShown(app.getString(R.string.enter_file_name)) }
        assertTrue(main.model.groupList.value.isEmpty())
        for (name in listOf("Talks", "Songs")) {
            settings.findViewById<View>(R.id.add_folder_tv1).performClick()
            settings.findViewById<EditText>(R.id.folder_et).setText(name)
            settings.findViewById<View>(R.id.enter_tv).performClick()
        }
        // Both folders are stored in the order they were added, joined by a comma.
        waitUntil { groupsInDataStore() == "Talks,Songs" }

        // Move "Talk" (the older, second row) into Talks; the list then shows that folder.
        row(main, 1).findViewById<View>(R.id.folder_img).performClick()
        val move = latestDialog()
        // Row 1 is Talks, since row 0 of a folder list is the whole folder.
        folderRow(move, 1).performClick()
        move.findViewById<View>(R.id.moving_enter_tv).performClick()
        waitUntil { rows(main).map { it[0] } == listOf("Talk") }
        // After the move, the heading names the folder the list now shows.
        assertEquals("Talks", main.findViewById<TextView>(R.id.all_cue_word_tv).text.toString())
        waitUntil { stored(main).first { it.title == "Talk" }.folder == "Talks" }

        // Choosing "whole" shows every script again.
        main.findViewById<View>(R.id.all_cue_word_tv).performClick()
        folderRow(latestDialog(), 0).performClick()
        waitUntil { rows(main).size == 2 }

        // Deleting Talks sends its script back to the whole folder.
        settings.findViewById<View>(R.id.delete_tv).performClick()
        // The same settings dialog is used again, and its row 1 is Talks.
        folderRow(settings, 1).findViewById<View>(R.id.delete_img).performClick()
        waitUntil { groupsInDataStore() == "Songs" }
        // A script whose folder is deleted gets the text of the whole string as its folder.
        waitUntil { stored(main).first { it.title == "Talk" }.folder == app.getString(R.string.whole) }

        // A new main screen reads the folders again.
        val again = startMain()
        waitUntil { again.model.groupList.value == listOf("Songs") }
    }

    @Test
    fun theAddScreenChoosesTheFolderOfANewScript() {
        val main = startMain()
        main.model.updateGroupList(listOf("Talks"))
        // Talks is set and saved before the add screen opens, and the add screen's folder dialog
        // then lists it at row 1.
        runBlocking { main.model.saveGroups(app) }
        val (request, add) = openAddScreen(main, main.findViewById(R.id.add_img))
        add.findViewById<View>(R.id.show_groups_tv).performClick()
        folderRow(latestDialog(), 1).performClick()
        // The chosen folder's name replaces the label on the add screen.
        assertEquals("Talks", add.findViewById<TextView>(R.id.show_groups_tv).text.toString())
        saveOnAddScreen(main, request, add, "Talk", "a")
        waitUntil { stored(main).singleOrNull()?.folder == "Talks" }
        // After saving, the main screen switches to the new script's folder.
        waitUntil { main.findViewById<TextView>(R.id.all_cue_word_tv).text.toString() == "Talks" }
    }

    @Test
    fun aTappedRowIsSelectedAfterRowsAreShownAboveIt() {
        val main = startMain()
        addScript(main, "Talk", "a")
        addScript(main, "Song", "b")
        // The folder is set only in the view model, which is enough for the move dialog to list
        // it.
        main.model.updateGroupList(listOf("Talks"))
        row(main, 1).findViewById<View>(R.id.folder_img).performClick()
        val move = latestDialog()
        folderRow(move, 1).performClick()
        move.findViewById<View>(R.id.moving_enter_tv).performClick()
        waitUntil { rows(main).map { it[0] } == listOf("Talk") }
        // Back to the whole folder: "Song" comes back above the row of "Talk".
        main.findViewById<View>(R.id.all_cue_word_tv).performClick()
        folderRow(latestDialog(), 0).performClick()
        waitUntil { rows(main).map { it[0] } == listOf("Song", "Talk") }

        row(main, 1).performClick()
        // With Song shown above it, Talk is now at position 1, and the prompter request must carry
        // Talk's uid.
        val talk = main.adapter.currentList[1]
        assertEquals(talk.uid, org.robolectric.Shadows.shadowOf(main).nextStartedActivityForResult.intent.getIntExtra("uid", -1))
        waitUntil { true }
        // Collects the rows whose background is that colour; only row 1, the tapped one, may have
        // it, not row 0, where Talk sat in the Talks view.
        val grey = (0..1).filter { (row(main, it).findViewById<View>(R.id.ll_item_word).background as ColorDrawable).color == Color.parseColor("#CDCFCF") }
        assertEquals(listOf(1), grey)
    }

    @Test
    fun dismissedFolderDialogsStopFollowingTheFolders() {
        val main = startMain()
        addScript(main, "Talk", "a")
        main.findViewById<View>(R.id.all_cue_word_tv).performClick()
        val manage = latestDialog()
        manage.findViewById<View>(R.id.manage_tv).performClick()
        val settings = latestDialog()
        row(main, 0).findViewById<View>(R.id.folder_img).performClick()
        val move = latestDialog()
        val (_, add) = openAddScreen(main, main.findViewById(R.id.add_img))
        add.findViewById<View>(R.id.show_groups_tv).performClick()
        val manage2 = latestDialog()
        manage2.findViewById<View>(R.id.manage_tv).performClick()
        val settings2 = latestDialog()
        // The five dialogs are the main screen's folder chooser and its settings, the move dialog,
        // and the add screen's chooser and settings.
        val dialogs = listOf(manage, settings, move, manage2, settings2)
        val adapters = dialogs.map { it.findViewById<RecyclerView>(R.id.folder_list).adapter!! }
        val counts = adapters.map { it.itemCount }

        dialogs.forEach { it.dismiss() }
        main.model.updateGroupList(listOf("Talks"))
        add.viewModel.updateGroupList(listOf("Talks"))
        waitUntil { true }
        // Once dismissed, the dialogs' adapters keep the counts they had, though both view models'
        // folder lists changed.
        assertEquals(counts, adapters.map { it.itemCount })
    }

    @Test
    fun scriptsOfUnknownFoldersReturnToTheWholeFolder() {
        val main = startMain()
        addScript(main, "Talk", "a")
        addScript(main, "Song", "b")
        // sortedBy with a Boolean key puts false first, so Talk comes first and Song second.
        val (talk, song) = main.model.backupList.value.sortedBy { it.title != "Talk" }
        talk.folder = "Gone"
        song.folder = "Songs"
        main.model.updateGroupList(listOf("Songs"))
        // The list arrives with Talk in "Gone", a folder missing from ["Songs"], so Talk goes back
        // to the whole folder.
        main.model.updateBackupListState(listOf(talk, song))
        waitUntil { stored(main).first { it.title == "Talk" }.folder == app.getString(R.string.whole) }
        // Song's folder is known, so it stays.
        assertEquals("Songs", song.folder)
        // With no folders known yet, nothing is moved.
        main.model.updateGroupList(emptyList())
        song.folder = "Later"
        main.model.updateBackupListState(listOf(song))
        waitUntil { true }
        // With an empty folder list, the unknown "Later" is left as it is.
        assertEquals("Later", song.folder)
    }

    @Test
    fun remoteSelectionStaysInsideTheList() {
        val main = startMain()
        addScript(main, "A", "a")
        addScript(main, "B", "b")
        val opened = mutableListOf<String>()
        main.adapter.setOnItemClickListener(object : CueWordAdapter.OnItemClickListener {
            override fun onItemClick(item: CueWord) { opened += item.title }
        })
        main.adapter.chosePosition()             // nothing selected: the first row
        main.adapter.setPrePosition()            // stays on the first row
        main.adapter.chosePosition()
        main.adapter.setNextPosition()
        main.adapter.setNextPosition()           // stays on the last row
        main.adapter.chosePosition()
        // The list is newest first, so B is the first row and A the last. The choices are B at the
        // start, B again since the step up stayed put, and A after the steps down.
        assertEquals(listOf("B", "B", "A"), opened)
    }

    private fun groupsInDataStore(): String? =
        runBlocking { app.dataStore.data.first()[stringPreferencesKey("groups")] }
}
