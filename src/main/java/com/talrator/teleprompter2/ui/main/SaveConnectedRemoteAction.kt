/*
 * Writes the connected remote's MAC, name and type name into DataStore preferences under three
 * string keys, storing an empty string when the device reports no MAC or name.
 */
package com.talrator.teleprompter2.ui.main

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.clj.fastble.data.BleDevice

private class SaveConnectedRemoteAction(
    private val device: BleDevice,
    private val type: ViewMainActivity.RemoteType
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[stringPreferencesKey("last_ble_mac")] = device.mac ?: ""
        preferences[stringPreferencesKey("last_ble_name")] = device.name ?: ""
        preferences[stringPreferencesKey("last_ble_type")] = type.name
    }
}
