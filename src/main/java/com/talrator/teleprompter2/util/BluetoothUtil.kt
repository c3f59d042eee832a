/*
 * Reports whether a Bluetooth adapter exists and whether it is switched on.
 */
package com.talrator.teleprompter2.util

import android.bluetooth.BluetoothManager
import com.blankj.utilcode.util.Utils

/** The state of the phone's Bluetooth adapter. */
object BluetoothUtil {

    /**
     * Looked up on every call; it is null when there is no Bluetooth system service or no adapter,
     * which makes both checks false.
     */
    private fun adapter() =
        Utils.getApp().getSystemService(BluetoothManager::class.java)?.adapter

    fun isBluetoothAvailable(): Boolean = adapter() != null

    fun isBluetoothEnabled(): Boolean = adapter()?.isEnabled == true
}
