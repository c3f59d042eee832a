/*
 * Classifies BLE scan results as RC1 or legacy remotes by advertised name or scan record, records
 * each match once in the activity's device and type lists, and connects straight away when a match
 * is the saved remote. The found and autoConnectStarted flags are mutable holders shared with
 * whoever built the callback, so their values persist across scanning events. When the scan
 * finishes, a manual search shows either the connect dialog or a no-device toast, while an auto
 * search ends silently.
 */
package com.talrator.teleprompter2.ui.main

import android.widget.Toast

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.util.ByteUtils

import kotlin.jvm.internal.Ref

private class RemoteScanCallback(
    private val isAutoSearch: Boolean,
    private val activity: ViewMainActivity,
    private val found: Ref.BooleanRef,
    private val autoConnectStarted: Ref.BooleanRef,
    private val autoConnectRemote: ViewMainActivity.SavedBleRemote?
) : BleScanCallback() {
    override fun onScanStarted(success: Boolean) {
        if (!isAutoSearch) {
            Toast.makeText(activity, activity.getString(R.string.start_searching_for_bluetooth), Toast.LENGTH_LONG).show()
        }
    }

    override fun onScanning(bleDevice: BleDevice) {
        // Unnamed devices are skipped, even when their scan record would match.
        val name = bleDevice.name ?: return
        val hexRecord = ByteUtils.bytesToStringEasy(bleDevice.scanRecord)
        val rc1Prefix = activity.getString(R.string.ble_rc1_prefix)
        val legacyName = activity.getString(R.string.ble_legacy_name)
        var detected: ViewMainActivity.RemoteType? = null
        var matched = false
        // RC1: matched by name prefix
        if (name.startsWith(rc1Prefix)) {
            detected = ViewMainActivity.RemoteType.RC1
            matched = true
        }
        // Scan record containing 060000; treated as legacy unless already identified
        if (hexRecord?.contains("060000", ignoreCase = true) == true) {
            if (detected == null) detected = ViewMainActivity.RemoteType.LEGACY
            matched = true
        }
        // Legacy: matched by exact name
        if (name == legacyName) {
            // This overrides an earlier RC1 result, so a name that both has the RC1 prefix and
            // equals the legacy name ends up LEGACY.
            detected = ViewMainActivity.RemoteType.LEGACY
            matched = true
        }
        if (matched && detected != null) {
            found.element = true
            // Add each device to the connect dialog list only once
            if (activity.scannedBleDevices.none { it.mac == bleDevice.mac }) {
                activity.scannedBleDevices.add(bleDevice)
                activity.scannedTypes.add(detected)
            }
            // Only the first device matching the saved remote connects, because the flag blocks
            // any later match; scanning is cancelled before the connection starts.
            if (!autoConnectStarted.element) {
                val saved = autoConnectRemote
                if (saved != null && activity.isSavedRemote(bleDevice, detected, saved)) {
                    autoConnectStarted.element = true
                    BleManager.getInstance().cancelScan()
                    activity.connectRemoteDevice(bleDevice, detected, false)
                }
            }
        }
    }

    override fun onScanFinished(scanResultList: List<BleDevice>) {
        // A Bluetooth-off cancellation only clears the state flags and shows nothing, for manual
        // and auto searches alike.
        if (activity.scanCancelledByBluetoothOff) {
            activity.scanCancelledByBluetoothOff = false
            activity.manualSearchInProgress = false
            return
        }
        activity.manualSearchInProgress = false
        if (isAutoSearch) return
        if (!found.element) {
            Toast.makeText(activity, activity.resources.getString(R.string.no_device_found), Toast.LENGTH_SHORT).show()
        } else {
            // Show the connect dialog for all found devices
            activity.showConnectDialogForList(activity.scannedBleDevices)
        }
    }
}
