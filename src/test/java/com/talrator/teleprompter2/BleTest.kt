/*
 * Drives the main list, the prompter and the Bluetooth test screen under Robolectric, with remote
 * objects that advertise, accept links and send frames. Each test checks what a user would see:
 * icons, toasts, dialogs, started activities and the remote saved in the settings store.
 * BleController, BleManager and the store outlive a single test, so setUp resets them first. The
 * usual flow is search, choose from the dialog, wait for the link, then send frames and assert
 * their effect.
 */
package com.talrator.teleprompter2

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.stringPreferencesKey
import com.clj.fastble.BleManager
import com.talrator.teleprompter2.ble.BleController
import com.talrator.teleprompter2.ble.BleTestActivity
import com.talrator.teleprompter2.ui.main.ViewMainActivity
import com.talrator.teleprompter2.ui.main.ViewMainActivity.RemoteType
import com.talrator.teleprompter2.ui.main.ViewMainActivity.SavedBleRemote
import com.talrator.teleprompter2.ui.show.ShowActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Finding, connecting, remembering and obeying a remote, and the test screen. */
@RunWith(RobolectricTestRunner::class)
class BleTest {

    @Before
    fun setUp() {
        // Clearing first leaves no saved remote, so a new main screen does not start reconnecting
        // on its own.
        clearSettings()
        StandInRemote.bluetoothOn()
        // The Bluetooth singletons outlive a test: end what an earlier test left running.
        BleManager.getInstance().cancelScan()
        BleController.resetConnectionState()
    }

    /**
     * Two scripts give the list rows 0 and 1, so next and previous commands have somewhere to
     * move.
     */
    private fun mainWithScripts(): ActivityController<ViewMainActivity> {
        val controller = Robolectric.buildActivity(ViewMainActivity::class.java).setup()
        addScript(controller.get(), "A", "a")
        addScript(controller.get(), "B", "b")
        return controller
    }

    private fun icon(main: ViewMainActivity) =
        shadowOf(main.findViewById<ImageView>(R.id.ble_search_img).drawable).createdFromResId

    /** Taps the Bluetooth icon, lets the remotes advertise, and picks [index] from the list. */
    private fun searchAndChoose(main: ViewMainActivity, index: Int, vararg remotes: StandInRemote) {
        main.findViewById<View>(R.id.ble_search_img).performClick()
        waitUntil { toastShown(main.getString(R.string.start_searching_for_bluetooth)) }
        remotes.forEach { it.advertise() }
        runFor(5100) // the scan's time-out
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The dialog lists device names in the order the remotes advertised, so index picks a
        // known remote.
        assertEquals(remotes.map { it.name }, (0 until list.count).map { list.adapter.getItem(it) })
        shadowOf(list).performItemClick(index)
        runFor(300) // RC1 connects 250 ms after its clean-up
    }

    private fun opened(main: ViewMainActivity): String? =
        shadowOf(main).nextStartedActivityForResult?.intent?.component?.className

    /**
     * Each entry is null when its key was never written, so an empty store reads as three nulls.
     */
    private fun savedRemote(): List<String?> = runBlocking {
        val prefs = RuntimeEnvironment.getApplication().dataStore.data.first()
        listOf("last_ble_mac", "last_ble_name", "last_ble_type").map { prefs[stringPreferencesKey(it)] }
    }

    @Test
    fun anRc1RemoteIsConnectedSavedAndMovesThroughTheList() {
        val rc1 = rc1Remote()
        val main = mainWithScripts().get()
        // Only rc1 is chosen; the legacy remote advertises so that the list has two entries.
        searchAndChoose(main, 0, rc1, legacyRemote())
        waitUntil { icon(main) == R.drawable.rightwards }
        assertTrue(toastShown(main.getString(R.string.ble_connected, "KM-Remote1")))
        assertTrue(BleController.isConnected)
        waitUntil { savedRemote() == listOf(rc1.mac, "KM-Remote1", "RC1") }

        runFor(850) // frames in the first 800 ms after connecting are ignored
        rc1.send(0, 0, 0x61, 0)       // next: row 0
        rc1.send(0, 0, 0x61, 0)       // next: row 1
        rc1.send(0, 0, 0x60, 2)       // mode 2: ignored
        rc1.send(0, 0, 0x60)          // too short to read: ignored
        waitUntil { true }
        // No screen has started yet, so none of the four frames above opened a script.
        assertNull(opened(main))
        rc1.send(0, 0, 0x69, 0)       // menu: open the selected script
        waitUntil { true }
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(ShowActivity::class.java.name, request.component?.className)
        // Trace: the first next selects row 0 and the second selects row 1. The mode-2 frame and
        // the short frame change nothing, so menu opens currentList[1]. The -1 default makes a
        // missing uid extra fail the check.
        assertEquals(main.adapter.currentList[1].uid, request.getIntExtra("uid", -1))
    }

    /**
     * The legacy remote, second in the list, is chosen and saved first. Choosing rc1 while legacy
     * is still linked must overwrite all three saved values with rc1's.
     */
    @Test
    fun aRemoteChosenWhileAnotherIsConnectedIsTheOneSaved() {
        val legacy = legacyRemote()
        val rc1 = rc1Remote()
        val main = startMain()
        searchAndChoose(main, 1, rc1, legacy)
        waitUntil { savedRemote()[0] == legacy.mac }
        // The second search finds both again, in the order the scanner keeps them.
        main.findViewById<View>(R.id.ble_search_img).performClick()
        runFor(5100)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // rc1's position is looked up by name, because this list's order is not the advertising
        // order.
        shadowOf(list).performItemClick((0 until list.count).first { list.adapter.getItem(it) == rc1.name })
        runFor(300)
        waitUntil { BleController.isConnected }
        waitUntil { savedRemote() == listOf(rc1.mac, "KM-Remote1", "RC1") }
    }

    /**
     * A reset while scanning must end the search silently: the listener sees the search start but
     * no found, not-found or searching-false event.
     */
    @Test
    fun aResetDuringASearchReportsNoResult() {
        startMain()
        val events = mutableListOf<String>()
        BleController.setListener(object : BleController.Listener {
            override fun onDeviceFound(device: com.clj.fastble.data.BleDevice) { events += "found" }
            override fun onSearchNotFound() { events += "not found" }
            override fun onConnectionState(connected: Boolean) {}
            override fun onBleData(data: ByteArray) {}
            override fun onSearchState(searching: Boolean) { events += "searching $searching" }
        })
        BleController.startSearch("KM", 2)
        BleController.resetConnectionState()
        waitUntil { true }
        assertEquals(listOf("searching true"), events)
        assertFalse(BleController.isSearching)
        // Removed because BleController outlives the test and would otherwise keep recording into
        // this list.
        BleController.setListener(null)
    }

    @Test
    fun theSavedRemoteReconnectsAtTheNextStartAndBluetoothOffDisconnects() {
        val rc1 = rc1Remote()
        val first = mainWithScripts()
        searchAndChoose(first.get(), 0, rc1)
        waitUntil { savedRemote()[0] == rc1.mac }
        // Destroying the first screen and resetting the controller leave only the saved settings
        // to explain the reconnect that follows.
        first.pause().stop().destroy()
        BleController.resetConnectionState()

        val main = Robolectric.buildActivity(ViewMainActivity::class.java).setup().get()
        waitUntil { toastShown(main.getString(R.string.auto_searching_saved_remote)) }
        runFor(300)
        waitUntil { icon(main) == R.drawable.rightwards }
        // Two connections: the one made by choosing from the list and the automatic one at the new
        // start.
        assertEquals(2, rc1.connections)

        // Turning Bluetooth off must drop the link and restore the plain Bluetooth icon without
        // any tap.
        StandInRemote.setBluetooth(false)
        waitUntil { icon(main) == R.drawable.ic_bluetooth }
        assertFalse(BleController.isConnected)
        // With Bluetooth off, a tap shows the blue_status toast instead of searching. Once
        // Bluetooth is on again, the same tap starts a search, checked as the newest toast.
        main.findViewById<View>(R.id.ble_search_img).performClick()
        waitUntil { toastShown(main.getString(R.string.blue_status)) }
        StandInRemote.setBluetooth(true)
        main.findViewById<View>(R.id.ble_search_img).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.start_searching_for_bluetooth) }
    }

    /**
     * Once ShowActivity is in front, rc1 frames must act on the prompter rather than the list, and
     * the same select code does different things depending on what the prompter is showing.
     */
    @Test
    fun rc1CommandsDriveThePrompter() {
        val rc1 = rc1Remote()
        val controller = mainWithScripts()
        val main = controller.get()
        searchAndChoose(main, 0, rc1)
        waitUntil { BleController.isConnected }
        row(main, 0).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        controller.pause()
        val show = Robolectric.buildActivity(ShowActivity::class.java, request).setup().get()
        waitUntil { show.findViewById<android.widget.TextView>(R.id.body_text_tv).text.isNotEmpty() }
        val bottom = show.findViewById<View>(R.id.ll_bottom)
        val font = show.findViewById<View>(R.id.font_ll)

        rc1.send(0, 0, 0x69, 0)                  // select: leave full screen
        waitUntil { bottom.visibility == View.VISIBLE }
        runFor(310)
        rc1.send(0, 0, 0x69, 0)                  // select: open the highlighted font panel
        waitUntil { font.visibility == View.VISIBLE }
        runFor(310)
        rc1.send(0, 0, 0x62, 0)                  // right: the chosen setting (size) goes up
        waitUntil { show.findViewById<android.widget.TextView>(R.id.tv_textSize_value).text == "17" }
        rc1.send(0, 0, 0x6A, 0)                  // play
        // The play button's drawable switching to R.drawable.paurse is how the test sees that play
        // took effect.
        waitUntil { shadowOf(show.findViewById<ImageView>(R.id.play_img).drawable).createdFromResId == R.drawable.paurse }
        rc1.send(0, 0, 0x68, 0)                  // back: closes the panel first
        waitUntil { font.visibility == View.GONE }
    }

    /**
     * Legacy frames carry their command in bytes 2, 3, 6 and 7 of a 20-byte packet. On the list
     * they move the selection and open a script, and on the prompter they arrive by broadcast.
     */
    @Test
    fun legacyFramesMoveTheListAndTravelToThePrompterAsBroadcasts() {
        val legacy = legacyRemote()
        val controller = mainWithScripts()
        val main = controller.get()
        searchAndChoose(main, 1, rc1Remote(), legacy)
        waitUntil { icon(main) == R.drawable.rightwards }
        waitUntil { savedRemote() == listOf(legacy.mac, "BLE-Remote", "LEGACY") }

        // Builds a zero-filled frame with only bytes 2, 3, 6 and 7 set; size lets a test make a
        // frame of the wrong length. Example: frame(128, 200) is 20 bytes with 128 at index 2 and
        // 200 at index 3.
        fun frame(b2: Int, b3: Int, b6: Int = 0, b7: Int = 0, size: Int = 20) =
            IntArray(size).also { it[2] = b2; it[3] = b3; it[6] = b6; it[7] = b7 }
        legacy.send(*frame(128, 200))            // slider down: row 0
        runFor(410)
        legacy.send(*frame(128, 200))            // row 1
        runFor(410)
        legacy.send(*frame(128, 20))             // slider up: row 0
        legacy.send(*frame(0x80, 0x80, b7 = 4, size = 19)) // not 20 bytes: ignored
        waitUntil { true }
        assertNull(opened(main))
        legacy.send(*frame(0x80, 0x80, b7 = 4))  // centre button: open the selected script
        waitUntil { true }
        val request = shadowOf(main).nextStartedActivityForResult.intent
        // Trace: down to row 0, down to row 1, up to row 0. The 19-byte frame is dropped, so the
        // centre button opens currentList[0].
        assertEquals(main.adapter.currentList[0].uid, request.getIntExtra("uid", -1))

        controller.pause().stop()
        val show = Robolectric.buildActivity(ShowActivity::class.java, request).setup().get()
        waitUntil { show.findViewById<android.widget.TextView>(R.id.body_text_tv).text.isNotEmpty() }
        legacy.send(*frame(0x80, 0x80, b6 = 0x10, b7 = 0x80)) // type 3: play
        waitUntil { shadowOf(show.findViewById<ImageView>(R.id.play_img).drawable).createdFromResId == R.drawable.paurse }
        legacy.send(*frame(0x80, 0x80, b7 = 4))  // type 1 on the prompter: leave full screen
        waitUntil { show.findViewById<View>(R.id.ll_bottom).visibility == View.VISIBLE }
    }

    /**
     * isSavedRemote accepts a matching address whatever the saved name and type, or a matching
     * name together with a matching type. A right name with the wrong type is not a match, and
     * neither is a blank saved name.
     */
    @Test
    fun aSavedRemoteMatchesByAddressOrByNameAndType() {
        val main = startMain()
        val device = rc1Remote().let { com.clj.fastble.data.BleDevice(it.device, 0, null) }
        assertTrue(main.isSavedRemote(device, RemoteType.LEGACY, SavedBleRemote(device.mac, "other", RemoteType.RC1)))
        assertTrue(main.isSavedRemote(device, RemoteType.RC1, SavedBleRemote("00:00:00:00:00:00", "KM-Remote1", RemoteType.RC1)))
        assertFalse(main.isSavedRemote(device, RemoteType.LEGACY, SavedBleRemote("00:00:00:00:00:00", "KM-Remote1", RemoteType.RC1)))
        assertFalse(main.isSavedRemote(device, RemoteType.RC1, SavedBleRemote("00:00:00:00:00:00", " ", RemoteType.RC1)))
    }

    /**
     * The test screen scans on its own at start and links to the one advertising remote once its
     * longer scan ends. It then toasts, for each frame, the byte condition that frame met.
     */
    @Test
    fun theTestScreenConnectsToItsDeviceAndToastsEachFrame() {
        val remote = legacyRemote()
        remote.advertise()
        val controller = Robolectric.buildActivity(BleTestActivity::class.java).setup()
        val screen = controller.get()
        waitUntil { toastShown(screen.getString(R.string.start_searching_for_bluetooth)) }
        runFor(10100) // the scan's time-out
        runFor(50)
        assertEquals(1, remote.connections)
        remote.send(*IntArray(20).also { it[2] = 0x80; it[3] = 0x80; it[6] = 0x20 })
        // The two frames take different branches: the first has 0x80 in bytes 2 and 3 and 0x20 in
        // byte 6, while the second fails the byte-2 check. Each toast spells out the condition it
        // met.
        waitUntil { toastShown("data[6] == 0x20") }
        remote.send(*IntArray(20).also { it[2] = 0x10 })
        waitUntil { toastShown("data[2] != 0x80 || data[3] != 0x80") }

        screen.findViewById<View>(R.id.open).performClick()
        val dialog = latestDialog()
        // The open button's dialog offers exactly the whole-list and folder-management entries, in
        // that order.
        assertEquals(listOf(screen.getString(R.string.whole), screen.getString(R.string.folder_management)), texts(dialog.window!!.decorView))

        // Leaving the screen drops its link.
        dialog.dismiss()
        controller.pause().stop().destroy()
        waitUntil { true }
        assertFalse(shadowOf(remote.gatt).isConnected)
    }
}
