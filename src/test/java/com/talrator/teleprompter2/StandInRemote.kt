/*
 * Plays a Bluetooth LE remote for Robolectric tests. The constructor names the shadow device and
 * installs a connection interceptor; each connectGatt the app makes to it builds the service,
 * stores the link in gatt and reports it connected. advertise() feeds a scan result to running and
 * later scans, and send() pushes a notification over the stored link, so it needs a connection
 * first.
 */
package com.talrator.teleprompter2

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for a Bluetooth LE remote, played through Robolectric's Bluetooth shadows: it
 * advertises its name, accepts a GATT connection with one notifying characteristic, and sends
 * frames on it.
 */
class StandInRemote(val name: String, val mac: String, service: String, characteristic: String) {
    private val serviceUuid = UUID.fromString(service)
    private val characteristicUuid = UUID.fromString(characteristic)
    /**
     * A malformed address throws here, as a malformed UUID string does above, so bad arguments
     * fail at construction.
     */
    val device = adapter().getRemoteDevice(mac)
    var gatt: BluetoothGatt? = null
    var connections = 0

    init {
        shadowOf(device).setName(name)
        // Runs on every connectGatt to this device and replaces gatt, so after a reconnect send()
        // goes through the newest link.
        shadowOf(device).setGattConnectionInterceptor { g ->
            connections++
            gatt = g
            val gattService = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            val notifying = BluetoothGattCharacteristic(characteristicUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
            // With this descriptor present, BleManager's subscribe takes its writeDescriptor path
            // instead of posting success at once.
            notifying.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE))
            gattService.addCharacteristic(notifying)
            shadowOf(g).addDiscoverableService(gattService)
            shadowOf(g).allowCharacteristicNotification(notifying)
            shadowOf(g).notifyConnection(mac)
        }
    }

    /** Shows up in the running scan and in later ones, with its name in the advertising record. */
    fun advertise() {
        val nameBytes = name.toByteArray()
        // A length byte counting the type byte and the name, then the type, then the name:
        // KM-Remote1 has 10 bytes, giving length 11 and a 12-byte record. toByte keeps only 8
        // bits, so names must stay below 255 bytes for the length to be right.
        val record = byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
        val result = ScanResult(device, ScanRecord.parseFromBytes(record), -50, System.nanoTime())
        val scanner = shadowOf(adapter().bluetoothLeScanner)
        scanner.addScanResult(result)
        // BleManager's scan drops repeats from one address, so advertising twice during one scan
        // reports the device once.
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /**
     * Each Int keeps only its low 8 bits, so send(0x1FF) gives the same frame as send(0xFF).
     * Throws NullPointerException until the app has connected and gatt is set.
     */
    fun send(vararg frame: Int) {
        val g = gatt!!
        val bytes = ByteArray(frame.size) { frame[it].toByte() }
        val notifying = g.getService(serviceUuid).getCharacteristic(characteristicUuid)
        // As the platform does, the characteristic holds the newest frame before its callback runs.
        notifying.value = bytes
        // Runs on the caller's thread; BleManager copies the bytes and posts them, so the app sees
        // the frame only once the main looper runs.
        shadowOf(g).gattCallback.onCharacteristicChanged(g, notifying, bytes)
    }

    companion object {
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        fun adapter(): BluetoothAdapter =
            RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter

        /** Bluetooth on, and the permissions the app asks for already granted. */
        fun bluetoothOn() {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            )
            setBluetooth(true)
        }

        /** Switches the adapter as the system does, with its state broadcast. */
        fun setBluetooth(on: Boolean) {
            shadowOf(adapter()).setEnabled(on)
            val state = if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF
            RuntimeEnvironment.getApplication().sendBroadcast(
                Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state)
            )
        }
    }
}

/** A remote with RC1's name prefix and its FFE0/FFE2 notify characteristic. */
fun rc1Remote() = StandInRemote("KM-Remote1", "11:22:33:44:55:01",
    "0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe2-0000-1000-8000-00805f9b34fb")

/** A LEGACY remote on the fixed service and characteristic. */
fun legacyRemote() = StandInRemote("BLE-Remote", "11:22:33:44:55:02",
    "00001000-e619-419b-bc43-821e71a409b7", "00001002-e619-419b-bc43-821e71a409b7")
