/*
 * Finds a BLE device whose advertised name starts with a prefix, connects to it and subscribes to
 * one notify or indicate characteristic, passing each received frame to a single Listener.
 * Searching runs as chained scan rounds counted down in remainingTimes, and the first matching
 * device is handed to the listener; connecting is a separate call. connect tears down any scan and
 * old link, waits briefly, then connects. After GATT success it picks a characteristic and enables
 * notify or indicate, and the link is reported connected only once that succeeds. Generation
 * counters are captured by every callback and posted task, so work from a superseded connect, or
 * from a reset, is dropped.
 */
package com.talrator.teleprompter2.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleIndicateCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil

object BleController {
    /**
     * onSearchState(true) fires when a scan round starts, or when startSearch is called
     * mid-search; false fires at the end of each round; onConnectionState(true) fires only after
     * the subscription succeeds.
     */
    interface Listener {
        fun onDeviceFound(device: BleDevice)
        fun onSearchNotFound()
        fun onConnectionState(connected: Boolean)
        fun onBleData(data: ByteArray)
        fun onSearchState(searching: Boolean)
    }

    private var listener: Listener? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Scan rounds still allowed; startSearch(prefix, 3) permits up to three rounds.
     */
    private var remainingTimes = 0
    /**
     * Set by the first matching name; it stops further rounds and suppresses onSearchNotFound.
     */
    private var foundDuringSearch = false
    private var searching = false
    /**
     * True only after notify or indicate is enabled, not when GATT connects.
     */
    private var connected = false
    /**
     * Bumped by connect and resetConnectionState; callbacks compare their captured copy against it
     * to ignore stale attempts.
     */
    private var connectGeneration = 0
    /** Incremented by resetConnectionState(), so a scan round it cancelled reports nothing. */
    private var searchGeneration = 0
    /**
     * Holds the chosen characteristic while a subscription is pending or active; cleared on every
     * failure, disconnect or reset.
     */
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Reconnects already made after a subscription failure; reset by connect, by reset and by
     * success.
     */
    private var notifyRetryCount = 0

    val isSearching: Boolean get() = searching
    val isConnected: Boolean get() = connected

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * While a search is running, the new prefix and times are ignored and only the searching state
     * is re-reported; times of zero or less reports onSearchNotFound without scanning.
     */
    fun startSearch(prefix: String, times: Int) {
        if (searching) {
            listener?.onSearchState(true)
            return
        }
        remainingTimes = times
        foundDuringSearch = false
        doSearch(prefix)
    }

    /**
     * Each call uses up one round: with times = 2 and no match, round one finishes, round two
     * starts, and when it finishes the count is 0, so onSearchNotFound is sent.
     */
    private fun doSearch(prefix: String) {
        if (remainingTimes <= 0) {
            if (!foundDuringSearch) {
                listener?.onSearchNotFound()
            }
            return
        }
        remainingTimes--
        searching = true
        // Captured so a round cancelled by resetConnectionState neither reports state nor starts
        // another round.
        val generation = searchGeneration
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                listener?.onSearchState(true)
            }

            override fun onScanning(result: BleDevice) {
                // While a link is up, results are ignored and the round runs to its end without
                // setting foundDuringSearch.
                if (connected) return
                val name = result.name ?: return
                if (!name.startsWith(prefix)) return
                foundDuringSearch = true
                // Ends the round early; when it finishes, foundDuringSearch stops the loop.
                BleManager.getInstance().cancelScan()
                listener?.onDeviceFound(result)
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
                if (generation != searchGeneration) return
                searching = false
                listener?.onSearchState(false)
                if (foundDuringSearch) return
                doSearch(prefix)
            }
        })
    }

    fun connect(device: BleDevice) {
        // The new generation voids callbacks and retry tasks of earlier attempts; the queue clear
        // below also drops their posted runnables.
        val generation = ++connectGeneration
        notifyRetryCount = 0
        notifyCharacteristic = null
        // Cleared silently: no onConnectionState(false) is sent here even if a link was reported.
        connected = false
        mainHandler.removeCallbacksAndMessages(null)
        // 清理序列：取消扫描 → disconnect，然后延迟后再连接
        try {
            BleManager.getInstance().cancelScan()
            BleManager.getInstance().disconnect(device)
        } catch (e: SecurityException) {
            Log.e("lhh1", "connect: cleanup SecurityException ${e.message}")
        } catch (e: Exception) {
            Log.e("lhh1", "connect: cleanup fail ${e.message}")
        }
        // 延迟后再连接
        mainHandler.postDelayed({ connectInternal(device, generation) }, RECONNECT_DELAY_MS)
    }

    /**
     * 重置连接状态至初始
     * 取消所有搜索/连接/通知回调，清空内部状态和 Handler 回调
     */
    fun resetConnectionState() {
        connectGeneration++
        searchGeneration++
        val wasConnected = connected
        connected = false
        searching = false
        remainingTimes = 0
        foundDuringSearch = false
        notifyCharacteristic = null
        notifyRetryCount = 0
        // 清除所有延迟回调，防止旧连接的重试逻辑仍生效
        mainHandler.removeCallbacksAndMessages(null)
        try {
            BleManager.getInstance().cancelScan()
            BleManager.getInstance().disconnectAllDevice()
        } catch (e: SecurityException) {
            Log.e("lhh1", "resetConnectionState: SecurityException ${e.message}")
        } catch (e: Exception) {
            Log.e("lhh1", "resetConnectionState: fail ${e.message}")
        }
        // 通知监听者已断开
        if (wasConnected) {
            listener?.onConnectionState(false)
        }
    }

    private fun connectInternal(device: BleDevice, generation: Int) {
        // Also reached from the notify retry, which reuses the same generation, so its callbacks
        // still pass the checks.
        if (generation != connectGeneration) return
        BleManager.getInstance().connect(device, object : BleGattCallback() {
            override fun onStartConnect() {
            }

            // Every connect failure reports false, even if true was never sent.
            override fun onConnectFail(device: BleDevice, exception: BleException) {
                if (generation != connectGeneration) return
                connected = false
                notifyCharacteristic = null
                listener?.onConnectionState(false)
            }

            override fun onConnectSuccess(device: BleDevice, gatt: BluetoothGatt, status: Int) {
                if (generation != connectGeneration) return
                // GATT success alone is not reported; openNotify decides whether the link counts
                // as connected.
                openNotify(device, gatt, generation)
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                if (generation != connectGeneration) return
                val wasConnected = connected
                connected = false
                notifyCharacteristic = null
                // Unlike a connect failure, a drop is reported only if true was sent before.
                if (wasConnected) listener?.onConnectionState(false)
            }
        })
    }

    /**
     * Both branches send success to markNotifyReady and failure, including a SecurityException, to
     * handleNotifyFailure; other exceptions are not caught here.
     */
    private fun openNotify(device: BleDevice, gatt: BluetoothGatt, generation: Int) {
        logGatt(gatt)
        val target = selectNotifyCharacteristic(gatt)
        if (target == null) {
            Log.e("lhh1", "notify: no characteristic")
            handleNotifyFailure(device, "no characteristic", generation)
            return
        }
        notifyCharacteristic = target.characteristic
        Log.e(
            "lhh1",
            "notify: target service=${target.serviceUuid} char=${target.characteristicUuid} indicate=${target.useIndicate}"
        )
        // Indicate wins whenever the characteristic supports it, even if it also supports notify.
        if (target.useIndicate) {
            try {
                BleManager.getInstance().indicate(
                    device,
                    target.serviceUuid,
                    target.characteristicUuid,
                    object : BleIndicateCallback() {
                        override fun onIndicateSuccess() {
                            if (generation != connectGeneration) return
                            Log.e("lhh1", "notify: indicate success")
                            markNotifyReady(generation)
                        }

                        override fun onIndicateFailure(exception: BleException) {
                            if (generation != connectGeneration) return
                            Log.e("lhh1", "notify: indicate fail ${exception.description}")
                            handleNotifyFailure(device, exception.description, generation)
                        }

                        override fun onCharacteristicChanged(data: ByteArray) {
                            if (generation != connectGeneration) return
                            // Frames matching shouldIgnore are dropped before logging and
                            // delivery.
                            if (shouldIgnore(data)) return
                            // The callback's own bytes are used: the characteristic's cached value
                            // may already hold a newer frame.
                            Log.e("lhh1", "run: ${HexUtil.formatHexString(data, true)}")
                            listener?.onBleData(data)
                        }
                    }
                )
            } catch (e: SecurityException) {
                Log.e("lhh1", "notify: SecurityException (indicate) ${e.message}")
                handleNotifyFailure(device, e.message ?: "SecurityException", generation)
            }
        } else {
            try {
                BleManager.getInstance().notify(
                    device,
                    target.serviceUuid,
                    target.characteristicUuid,
                    object : BleNotifyCallback() {
                        override fun onNotifySuccess() {
                            if (generation != connectGeneration) return
                            Log.e("lhh1", "notify: success")
                            markNotifyReady(generation)
                        }

                        override fun onNotifyFailure(exception: BleException) {
                            if (generation != connectGeneration) return
                            Log.e("lhh1", "notify: fail ${exception.description}")
                            handleNotifyFailure(device, exception.description, generation)
                        }

                        override fun onCharacteristicChanged(data: ByteArray) {
                            if (generation != connectGeneration) return
                            // Same filter as the indicate path.
                            if (shouldIgnore(data)) return
                            Log.e("lhh1", "run: ${HexUtil.formatHexString(data, true)}")
                            listener?.onBleData(data)
                        }
                    }
                )
            } catch (e: SecurityException) {
                Log.e("lhh1", "notify: SecurityException (notify) ${e.message}")
                handleNotifyFailure(device, e.message ?: "SecurityException", generation)
            }
        }
    }

    /**
     * Reports true only on the change from disconnected, so repeated success callbacks send one
     * event.
     */
    private fun markNotifyReady(generation: Int) {
        if (generation != connectGeneration) return
        notifyRetryCount = 0
        if (!connected) {
            connected = true
            listener?.onConnectionState(true)
        }
    }

    /**
     * With MAX_NOTIFY_RETRY_COUNT = 1, the first failure disconnects and reconnects after 700 ms.
     * A second failure in the same generation gives up, reports false and disconnects. The count
     * survives the retry because connectInternal does not reset it.
     */
    private fun handleNotifyFailure(device: BleDevice, reason: String?, generation: Int) {
        if (generation != connectGeneration) return
        notifyCharacteristic = null
        connected = false
        if (notifyRetryCount < MAX_NOTIFY_RETRY_COUNT) {
            notifyRetryCount++
            try {
                BleManager.getInstance().disconnect(device)
            } catch (e: SecurityException) {
                Log.e("lhh1", "notify retry: disconnect SecurityException ${e.message}")
            } catch (e: Exception) {
                Log.e("lhh1", "notify retry: disconnect fail ${e.message}")
            }
            mainHandler.postDelayed({
                if (generation != connectGeneration) return@postDelayed
                Log.e("lhh1", "notify: retry connect after failure $reason")
                connectInternal(device, generation)
            }, NOTIFY_RETRY_DELAY_MS)
            return
        }
        // Sent even if true was never reported for this attempt.
        listener?.onConnectionState(false)
        try {
            BleManager.getInstance().disconnect(device)
        } catch (e: SecurityException) {
            Log.e("lhh1", "notify fail: disconnect SecurityException ${e.message}")
        } catch (e: Exception) {
            Log.e("lhh1", "notify fail: disconnect fail ${e.message}")
        }
    }

    /**
     * 按优先级选择 notify 特征：
     *   1. 首选 Service FFE0，Char FFE2（NOTIFY/INDICATE）
     *   2. 次选 Service FFE0，Char FFE1（NOTIFY/INDICATE）
     *   3. 兜底回退——扫描非 1800/1801 的任意 NOTIFY/INDICATE
     * 标准 GATT 服务（Generic Access 1800 / Generic Attribute 1801）跳过。
     */
    private fun selectNotifyCharacteristic(gatt: BluetoothGatt): NotifyTarget? {
        // Worked case: FFE0 holds FFE2 as write-only and FFE1 with notify; FFE2 fails the property
        // test, so FFE1 is chosen. If nothing in FFE0 qualifies, the fallback scans every service
        // again, FFE0 included, and takes the first match in service order.
        val services = gatt.services

        val targetService = services.firstOrNull {
            // Prefixes match the lowercase string form that UUID.toString produces.
            it.uuid.toString().startsWith("0000ffe0")
        }
        if (targetService != null) {
            for (charPrefix in listOf("0000ffe2", "0000ffe1")) {
                val char = targetService.characteristics.firstOrNull {
                    it.uuid.toString().startsWith(charPrefix)
                } ?: continue
                val props = char.properties
                if (props and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 ||
                    props and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0
                ) {
                    return NotifyTarget(
                        serviceUuid = targetService.uuid.toString(),
                        characteristicUuid = char.uuid.toString(),
                        characteristic = char,
                        useIndicate = (props and BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    )
                }
            }
        }

        // 兜底：扫描非标准 GATT 服务中的首个 notify/indicate 特征
        for (service in services) {
            val serviceUuidStr = service.uuid.toString()
            // Generic Access and Generic Attribute are skipped in the fallback.
            if (serviceUuidStr.startsWith("00001800") ||
                serviceUuidStr.startsWith("00001801")
            ) continue
            for (char in service.characteristics) {
                val props = char.properties
                if (props and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 ||
                    props and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0
                ) {
                    return NotifyTarget(
                        serviceUuid = serviceUuidStr,
                        characteristicUuid = char.uuid.toString(),
                        characteristic = char,
                        useIndicate = (props and BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    )
                }
            }
        }
        // Null leads openNotify into the retry path.
        return null
    }

    private fun shouldIgnore(data: ByteArray): Boolean {
        // Drops any frame longer than three bytes whose fourth byte is 2; [01, 05, 07, 02] is
        // dropped, and frames of three bytes or fewer always pass.
        return data.size > 3 && (data[3].toInt() and 0xFF) == 2
    }

    /**
     * Logs each service and characteristic with its property bitmask, for diagnosis only.
     */
    private fun logGatt(gatt: BluetoothGatt) {
        Log.e("lhh1", "gatt services count=${gatt.services.size}")
        gatt.services.forEachIndexed { servIndex, servItem ->
            Log.e("lhh1", "service[$servIndex]=${servItem.uuid}")
            servItem.characteristics.forEachIndexed { charIndex, charItem ->
                val props = charItem.properties
                Log.e("lhh1", "  char[$charIndex]=${charItem.uuid} props=$props")
            }
        }
    }

    /**
     * UUIDs are kept as strings because the FastBle notify and indicate calls take them in that
     * form.
     */
    private data class NotifyTarget(
        val serviceUuid: String,
        val characteristicUuid: String,
        val characteristic: BluetoothGattCharacteristic,
        val useIndicate: Boolean
    )

    /**
     * One reconnect per connect call after a subscription failure.
     */
    private const val MAX_NOTIFY_RETRY_COUNT = 1
    /**
     * Wait between the retry's disconnect and its reconnect.
     */
    private const val NOTIFY_RETRY_DELAY_MS = 700L
    // disconnect 后延迟连接的时间
    private const val RECONNECT_DELAY_MS = 250L
}
