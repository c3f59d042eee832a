/*
 * Runs the main screen: a swipeable list of cue words fed by MainViewModel flows, plus the
 * Bluetooth remote that moves through that list. Remote input takes one of two paths. RC1 devices
 * go through BleController's listener into handleBleCommand. LEGACY devices use a direct FastBle
 * GATT connection whose notifications go to analysis. Either path ends in adapter position moves
 * or broadcasts to other pages. Scanning, permission checks and the system Bluetooth state
 * receiver share flags such as manualSearchInProgress, bleConnected and pendingBleDevice, so a
 * change on one path resets the others. A user-chosen connection is saved to DataStore and read
 * back later to reconnect automatically.
 */
package com.talrator.teleprompter2.ui.main

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.permissionx.guolindev.PermissionX
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.ble.BleController
import com.talrator.teleprompter2.dataStore
import com.talrator.teleprompter2.databinding.ActivityMainBinding
import com.talrator.teleprompter2.model.CueWord
import com.talrator.teleprompter2.ui.add.AddActivity
import com.talrator.teleprompter2.ui.show.ShowActivity
import com.talrator.teleprompter2.util.BluetoothUtil
import com.talrator.teleprompter2.util.EdgeToEdgeHelper
import com.talrator.teleprompter2.util.stringToList
import com.talrator.teleprompter2.viewmodel.MainViewModel
import com.talrator.teleprompter2.widget.CueWordAdapter
import com.talrator.teleprompter2.widget.FolderManageDialog
import com.talrator.teleprompter2.widget.MoveFolderDialog
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class ViewMainActivity : Hilt_ViewMainActivity() {
    /**
     * Built on first access, which is the setContentView call in onCreate; every later view
     * reference reuses this one binding.
     */
    internal val mBinding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    /**
     * One adapter serves both the list and the remote: remote commands call setPrePosition,
     * setNextPosition and chosePosition on it.
     */
    internal val adapter = CueWordAdapter()
    internal val model by viewModels<MainViewModel>()

    /**
     * Local link flag, set by both the RC1 listener and the legacy GATT callback; it picks the
     * search button icon and, together with BleController.isConnected, gates auto search and
     * pre-connect disconnects.
     */
    private var bleConnected = false

    /**
     * The item last clicked; onActivityResult writes the returned settings or edits onto this same
     * object, so it must be set before ShowActivity or AddActivity is started for an update.
     */
    var cueWord : CueWord? = null

    /**
     * Name used in the connected and disconnected toasts; it is cleared right after the disconnect
     * toast.
     */
    private var connectedDeviceName: String = ""

    // auto search & remote logic
    internal val scannedBleDevices = mutableListOf<BleDevice>()
    /**
     * Parallel to scannedBleDevices: both are cleared and appended together, so index i in each
     * describes the same device, and onBleDeviceChosen reads both with the chosen index.
     */
    internal val scannedTypes = mutableListOf<RemoteType>()
    /**
     * Device that the next confirmation or connection refers to; it is what gets saved after a
     * flagged connect, and it is set to null when Bluetooth turns off, so a later confirmation
     * only shows the expired toast.
     */
    private var pendingBleDevice: BleDevice? = null
    /**
     * Chooses the packet parser in onBleData: LEGACY goes to analysis, anything else to
     * handleBleCommand.
     */
    private var currentRemoteType: RemoteType = RemoteType.RC1
    /**
     * True only for connections the user picked; auto reconnect passes false so the stored remote
     * is not rewritten. It is cleared after saving, on connect failure and on disconnect.
     */
    private var shouldSaveConnectedDevice = false
    /**
     * Quiet window after an RC1 connect: set to now plus 800 ms, and handleBleCommand drops
     * packets until then. Example: connected at 10000 ms, packets before 10800 ms are ignored.
     */
    private var bleIgnoreUntilMs: Long = 0L
    /**
     * True from scan start until the scan finishes, fails to start, is cancelled or finds the
     * saved remote; it covers auto searches too and blocks overlapping scans.
     */
    internal var manualSearchInProgress = false
    /**
     * Tells onScanFinished that the scan ended because Bluetooth went off, so it shows no toast or
     * dialog.
     */
    internal var scanCancelledByBluetoothOff = false
    private var autoSearchTriggered = false
    /**
     * Guards against registering or unregistering the state receiver twice.
     */
    private var bluetoothStateReceiverRegistered = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        EdgeToEdgeHelper.apply(this, mBinding.root, mBinding.titleBar, mBinding.bottomBar)
        // BleManager must be initialised with its scan rule before the auto search below or any
        // search click can scan.
        initBle()
        setupBluetoothStateMonitor()
        BleController.setListener(bleListener)


        mBinding.addImg.setOnClickListener {
            startActivityForResult(Intent(this, AddActivity::class.java), requestCodeAdd)
        }

        mBinding.bleSearchImg.setOnClickListener {
            // Bluetooth availability, enabled state and runtime permissions are checked first;
            // only when all are granted does a manual scan start, with no saved remote to match.
            requestBlePermission { startRemoteSearch() }
        }
        updateBleIcon()

        mBinding.cueWordList.run {
            layoutManager = LinearLayoutManager(this@ViewMainActivity)
            setOnItemMenuClickListener(mOnItemMenuClickListener);
            setSwipeMenuCreator(mSwipeMenuCreator);
            adapter = this@ViewMainActivity.adapter
        }
        // Runs after the list is set up; it may launch an auto search for the saved remote.
        startAutoSearchIfNeeded()

        lifecycleScope.launch {
            model.findGroups(this@ViewMainActivity)
        }

        lifecycleScope.launch {
            // The full stored list only drives the empty hint and the backup action; the rows
            // shown come from the showList collector below, except that an empty store clears the
            // adapter here directly.
            model.getAll().collectLatest {
                UpdateBackupListAction(this@ViewMainActivity)(it)
                adapter.notifyDataSetChanged()
                if (it.isEmpty()) {
                    adapter.submitList(emptyList())
                    mBinding.hintTv.visibility = View.VISIBLE
                } else {
                    mBinding.hintTv.visibility = View.GONE
                }
            }
        }
        lifecycleScope.launch {
            model.showList.collectLatest {
                adapter.submitList(it)
            }
        }
        lifecycleScope.launch {
            model.showGroupName.collectLatest {
                // An empty or null group name means no folder filter, shown as the "all" label.
                if (TextUtils.isEmpty(it)) {
                    mBinding.allCueWordTv.text = application.getString(R.string.all_cue_word)
                } else {
                    mBinding.allCueWordTv.text = it
                }
            }
        }

        adapter.setOnItemClickListener(object :CueWordAdapter.OnItemClickListener{
            override fun onItemClick(cueWord: CueWord) {
                // Stored so the requestCodeShow result can write display settings back onto this
                // item.
                this@ViewMainActivity.cueWord = cueWord;
                val intent = Intent(this@ViewMainActivity, ShowActivity ::class.java)
                intent.putExtra("uid",this@ViewMainActivity.cueWord?.uid);
                startActivityForResult(intent, requestCodeShow)
            }
        })
        adapter.setOnItemChildClickListener(object :CueWordAdapter.OnItemChildClickListener{
            override fun onItemChildClick(index: Int,cueWord: CueWord) {
                this@ViewMainActivity.cueWord = cueWord;
                val intent = Intent(this@ViewMainActivity, AddActivity ::class.java)
                // The whole CueWord travels as a parcelable; the edited copy that comes back is
                // merged field by field into this.cueWord in onActivityResult.
                intent.putExtra("cueWord",this@ViewMainActivity.cueWord);
                startActivityForResult(intent, requestCodeUpdate)
            }
        })
        adapter.setOnItemFolderClickListener(object :CueWordAdapter.OnItemFolderClickListener{
            override fun onItemFolderClick(item: CueWord) {
                this@ViewMainActivity.cueWord = item;
                val dialog = MoveFolderDialog(this@ViewMainActivity)
                dialog.setViewModel(model)
                // The result callback is built around this activity, which holds the chosen item
                // in cueWord.
                dialog.setResultFunc(OnItemFolderClickAction(this@ViewMainActivity))
                dialog.show()
            }

        })





        mBinding.allCueWordTv.setOnClickListener {
            val dialog = FolderManageDialog(this)
            dialog.setViewModel(model)
            dialog.show()
        }
    }

    /**
     * mInCurrentPage true makes analysis act on the list instead of broadcasting. The listener is
     * reattached because onPause removed it, and the Bluetooth state is rechecked on return.
     */
    override fun onResume() {
        super.onResume()
        mInCurrentPage = true;
        BleController.setListener(bleListener)
        syncBluetoothStateIfNeeded()
    }

    /**
     * From here on, legacy remote input is broadcast through sendDataToPage, since the receiver
     * and the legacy notify stay active while this screen is stopped.
     */
    override fun onStop() {
        super.onStop()
        mInCurrentPage = false;
    }

    /**
     * RC1 events are not delivered while paused; the legacy GATT callback is separate and keeps
     * running.
     */
    override fun onPause() {
        super.onPause()
        BleController.setListener(null)
    }

    private fun setupBluetoothStateMonitor() {
        registerBluetoothStateReceiver()
        syncBluetoothStateIfNeeded()
    }

    private fun registerBluetoothStateReceiver() {
        if (bluetoothStateReceiverRegistered) return
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // On API 33 and above the flagged overload is used with RECEIVER_EXPORTED; older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothStateReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(bluetoothStateReceiver, filter)
        }
        bluetoothStateReceiverRegistered = true
    }

    private fun unregisterBluetoothStateReceiver() {
        if (!bluetoothStateReceiverRegistered) return
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is logged, and the flag is cleared either way.
            unregisterReceiver(bluetoothStateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG_BLE_STATE, "unregisterBluetoothStateReceiver: ${e.message}")
        }
        bluetoothStateReceiverRegistered = false
    }

    /**
     * Acts only when Bluetooth is off while a link or scan is still recorded; a device with no
     * adapter returns at once.
     */
    private fun syncBluetoothStateIfNeeded() {
        if (!BluetoothUtil.isBluetoothAvailable()) return
        val enabled = BluetoothUtil.isBluetoothEnabled()
        Log.d(TAG_BLE_STATE, "syncBluetoothState: enabled=$enabled bleConnected=$bleConnected")
        if (!enabled && (bleConnected || manualSearchInProgress || BleController.isConnected)) {
            handleBluetoothUnavailable()
        }
    }

    private fun onSystemBluetoothStateChanged(state: Int) {
        Log.d(TAG_BLE_STATE, "onSystemBluetoothStateChanged: ${bluetoothStateName(state)}")
        // TURNING_OFF only cancels the scan and the dialog; the full reset waits for STATE_OFF.
        // TURNING_ON and unknown values are ignored.
        when (state) {
            BluetoothAdapter.STATE_OFF -> handleBluetoothUnavailable()
            BluetoothAdapter.STATE_TURNING_OFF -> cancelScanForBluetoothOff("turning off")
            BluetoothAdapter.STATE_ON -> handleBluetoothAvailable()
        }
    }

    private fun bluetoothStateName(state: Int): String = when (state) {
        BluetoothAdapter.STATE_OFF -> "STATE_OFF"
        BluetoothAdapter.STATE_TURNING_ON -> "STATE_TURNING_ON"
        BluetoothAdapter.STATE_ON -> "STATE_ON"
        BluetoothAdapter.STATE_TURNING_OFF -> "STATE_TURNING_OFF"
        else -> "UNKNOWN($state)"
    }

    /**
     * Clears every scan and link record, so a later confirmation or chosen index shows the expired
     * toast instead of using a device from before the outage.
     */
    private fun handleBluetoothUnavailable() {
        bleConnected = false
        shouldSaveConnectedDevice = false
        pendingBleDevice = null
        scannedBleDevices.clear()
        scannedTypes.clear()
        cancelScanForBluetoothOff("off")
        manualSearchInProgress = false
        updateBleIcon()
        BleController.resetConnectionState()
    }

    private fun cancelScanForBluetoothOff(reason: String) {
        dismissBleConnectDialog()
        // Checked before manualSearchInProgress is cleared below, so onScanFinished can tell this
        // cancellation apart from a normal end.
        if (manualSearchInProgress) {
            scanCancelledByBluetoothOff = true
        }
        try {
            BleManager.getInstance().cancelScan()
        } catch (e: Exception) {
            Log.e(TAG_BLE_STATE, "cancelScan on bluetooth $reason: ${e.message}")
        }
        manualSearchInProgress = false
    }

    private fun dismissBleConnectDialog() {
        val dialog = supportFragmentManager.findFragmentByTag("BleConnectDialogFragment")
            as? BleConnectDialogFragment ?: return
        // The state-loss variant lets this run from a broadcast after the activity state has been
        // saved.
        dialog.dismissAllowingStateLoss()
    }

    private fun handleBluetoothAvailable() {
        bleConnected = false
        manualSearchInProgress = false
        updateBleIcon()
        // Lets the saved remote be searched for again now that Bluetooth is back on.
        autoSearchDone = false
        startAutoSearchIfNeeded()
    }

    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.e(TAG_BLE_STATE, "")
            if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
            // A missing extra yields ERROR, which matches no branch in
            // onSystemBluetoothStateChanged.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            onSystemBluetoothStateChanged(state)
        }
    }
    /**
     * Shows a toast and stops if there is no adapter or it is off. From Android S on,
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT are requested; older versions need location permissions
     * to scan. onGranted runs only when every permission is granted, and a denial does nothing
     * further.
     */
    private fun requestBlePermission(onGranted: () -> Unit) {
        if (!BluetoothUtil.isBluetoothAvailable()) {
            ToastUtils.showShort("Bluetooth not supported !")
            return
        }
        if (!BluetoothUtil.isBluetoothEnabled()) {
            ToastUtils.showShort(resources.getString(R.string.blue_status))
            return
        }
        val permissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        PermissionX.init(this)
            .permissions(permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, resources.getString(R.string.request_local_permission), resources.getString(R.string.allow), resources.getString(R.string.refuse))
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    onGranted()
                }
            }
    }

    private fun startAutoSearchIfNeeded() {
        // autoSearchDone is set only once a saved remote exists, so with nothing saved each later
        // call reads DataStore again.
        if (autoSearchDone) return
        if (bleConnected || BleController.isConnected || BleController.isSearching || manualSearchInProgress) {
            return
        }
        lifecycleScope.launch {
            // No saved MAC means no search, and autoSearchDone stays false.
            val saved = readSavedBleRemote() ?: return@launch
            autoSearchTriggered = true
            autoSearchDone = true
            requestBlePermission { startRemoteSearch(saved) }
        }
    }

    /**
     * Receives the RC1 path's events from BleController; it is attached in onCreate and onResume
     * and detached in onPause and onDestroy.
     */
    private val bleListener = object : BleController.Listener {
        override fun onSearchState(searching: Boolean) {
            if (searching) {
                Toast.makeText(
                    this@ViewMainActivity,
                    getString(R.string.start_searching_for_bluetooth),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        override fun onDeviceFound(device: BleDevice) {
            // While a connect dialog is shown, the device it names stays the pending one.
            if (supportFragmentManager.findFragmentByTag("BleConnectDialogFragment") != null) return
            // Kept so onBleConnectConfirmed can connect it as RC1.
            pendingBleDevice = device
            showConnectDialog(device.name ?: "")
        }

        override fun onSearchNotFound() {
            ToastUtils.showShort(resources.getString(R.string.no_device_found))
        }

        override fun onConnectionState(connected: Boolean) {
            bleConnected = connected
            Log.d("Ble", "-----onConnectionState: $connected")
            updateBleIcon()
            if (connected) {
                // The listener reports only a boolean, so the name comes from the device this
                // activity asked to connect.
                connectedDeviceName = pendingBleDevice?.name ?: ""
                bleIgnoreUntilMs = System.currentTimeMillis() + 800
                savePendingRemoteIfNeeded()
                Toast.makeText(
                    this@ViewMainActivity,
                    getString(R.string.ble_connected, connectedDeviceName),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                shouldSaveConnectedDevice = false
                Toast.makeText(
                    this@ViewMainActivity,
                    getString(R.string.ble_disconnected, connectedDeviceName),
                    Toast.LENGTH_SHORT
                ).show()
                connectedDeviceName = ""
            }
        }

        override fun onBleData(data: ByteArray) {
            Log.d("Ble", "-----onBleData: $data")
            if (currentRemoteType == RemoteType.LEGACY) {
                analysis(data)
            } else {
                handleBleCommand(data)
            }
        }
    }

    /**
     * Single-device prompt; the tag check keeps at most one connect dialog on screen.
     */
    private fun showConnectDialog(deviceName: String) {
        Log.e(TAG_BLE_STATE, "showConnectDialog: $deviceName")
        if (supportFragmentManager.findFragmentByTag("BleConnectDialogFragment") != null) return
        Log.e(TAG_BLE_STATE, "--------1------------")
        BleConnectDialogFragment
            .newInstance(deviceName)
            .show(supportFragmentManager, "BleConnectDialogFragment")
    }

    internal fun showConnectDialogForList(devices: List<BleDevice>) {
        Log.e(TAG_BLE_STATE, "showConnectDialogForList: ${devices.size} ${devices.isEmpty()}")
        // An empty list shows nothing; the index the dialog reports is looked up in
        // scannedBleDevices and scannedTypes by onBleDeviceChosen.
        if (devices.isEmpty()) return
        if (supportFragmentManager.findFragmentByTag("BleConnectDialogFragment") != null) return
        val names = ArrayList<String>(devices.size)
        // Devices with a null name are listed as "Unknown".
        for (d in devices) names.add(d.name ?: "Unknown")
        Log.e(TAG_BLE_STATE, "--------2------------")
        BleConnectDialogFragment
            .newInstance(names)
            .show(supportFragmentManager, "BleConnectDialogFragment")
    }

    /**
     * Connects pendingBleDevice as RC1 and marks it for saving; with nothing pending, for example
     * after Bluetooth turned off, it only shows the expired toast.
     */
    fun onBleConnectConfirmed() {
        val device = pendingBleDevice ?: run {
            ToastUtils.showShort(resources.getString(R.string.device_expired))
            return
        }
        currentRemoteType = RemoteType.RC1
        connectRemoteDevice(device, RemoteType.RC1, saveAfterConnected = true)
    }

    /**
     * An index outside scannedBleDevices shows the expired toast; a device with no matching type
     * entry defaults to RC1. Example: index 2 with two scanned devices gives null from getOrNull.
     */
    fun onBleDeviceChosen(index: Int) {
        val device = scannedBleDevices.getOrNull(index) ?: run {
            ToastUtils.showShort(resources.getString(R.string.device_expired))
            return
        }
        pendingBleDevice = device
        val type = scannedTypes.getOrNull(index) ?: RemoteType.RC1
        currentRemoteType = type
        connectRemoteDevice(device, type, saveAfterConnected = true)
    }

    private fun updateBleIcon() {
        val iconRes = if (bleConnected) R.drawable.rightwards else R.drawable.ic_bluetooth
        mBinding.bleSearchImg.setImageResource(iconRes)
        mBinding.bleSearchImg.setColorFilter(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * RC1 packets need at least four bytes. Byte 3 equal to 0x02 drops the packet, and byte 2
     * selects the command. Masking with 0xFF reads the bytes unsigned, so 0x60 compares correctly.
     */
    private fun handleBleCommand(data: ByteArray) {
        if (System.currentTimeMillis() < bleIgnoreUntilMs) return
        if (data.size <= 3) {
            return
        }
        val phoneType = data[3].toInt() and 0xFF
        if (phoneType == 0x02) {
            return
        }
        val cmd = data[2].toInt() and 0xFF
        when (cmd) {
            0x60 -> {
                // 上一个（上滑）
                adapter.setPrePosition()
            }

            0x61 -> {
                // 下一个（下滑）
                adapter.setNextPosition()
            }

            0x69 -> {
                // 菜单键：选择当前
                adapter.chosePosition()
            }
        }
    }

    /**
     * A null autoConnectRemote means a manual search that ends in a toast or dialog; a saved
     * remote makes it a silent search that connects on the first match.
     */
    internal fun startRemoteSearch(autoConnectRemote: SavedBleRemote? = null) {
        val isAutoConnect = autoConnectRemote != null
        if (manualSearchInProgress) {
            // A repeat press during a scan shows a toast; an auto search just returns.
            if (!isAutoConnect) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.searching_bluetooth_devices),
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        manualSearchInProgress = true
        scanCancelledByBluetoothOff = false
        scannedBleDevices.clear()
        scannedTypes.clear()



        // Locals captured by this scan's callback, so each scan starts with fresh values.
        var pendingAutoConnect = false
        var connectInProgress = false

        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanFinished(scanResultList: MutableList<BleDevice>) {
                // The flags are read and cleared first, so whatever happens next the activity is
                // ready for another scan.
                val wasCancelledByBluetoothOff = scanCancelledByBluetoothOff
                manualSearchInProgress = false
                scanCancelledByBluetoothOff = false
                if (wasCancelledByBluetoothOff || !BluetoothUtil.isBluetoothEnabled()) {
                    return
                }
                when {
                    // A matched auto search is already connecting, and an auto search with no
                    // match stays silent; only manual scans show the toast or dialog.
                    pendingAutoConnect -> return
                    // 自动重连：未发现已保存设备，不弹窗
                    isAutoConnect -> return
                    scanResultList.isEmpty() -> ToastUtils.showShort(resources.getString(R.string.no_device_found))
                    scanResultList.size == 1 -> showConnectDialogForList(scanResultList)
                    else -> showConnectDialogForList(scanResultList)
                }
            }

            override fun onScanning(result: BleDevice) {
                if (connectInProgress) return
                // Type comes from the lowercased name: "KM-Remote" becomes "km-remote", which
                // contains "km", so RC1; a null name becomes an empty string and is classed
                // LEGACY.
                val name = result.name?.lowercase(Locale.ROOT).orEmpty()
                val type = if (name.contains("km") || name.contains("kh")) {
                    RemoteType.RC1
                } else {
                    RemoteType.LEGACY
                }
                // On a match the scan is cancelled and the device is connected without the save
                // flag; connectInProgress makes later results return at once.
                if (autoConnectRemote != null && isSavedRemote(result, type, autoConnectRemote)) {
                    pendingAutoConnect = true
                    connectInProgress = true
                    manualSearchInProgress = false
                    scanCancelledByBluetoothOff = false
                    try {
                        BleManager.getInstance().cancelScan()
                    } catch (_: Exception) {}
                    connectRemoteDevice(result, type, saveAfterConnected = false)
                    return
                }
                // Deduplicates by MAC and keeps the first sighting; the type is appended in the
                // same step so both lists stay parallel.
                if (scannedBleDevices.any { it.mac == result.mac }) return
                scannedBleDevices.add(result)
                scannedTypes.add(type)
            }

            override fun onScanStarted(success: Boolean) {
                if (success) {
                    Toast.makeText(
                        this@ViewMainActivity,
                        if (isAutoConnect) {
                            resources.getString(R.string.auto_searching_saved_remote)
                        } else {
                            getString(R.string.start_searching_for_bluetooth)
                        },
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // A scan that failed to start clears the flag so the next press can retry.
                    manualSearchInProgress = false
                }
            }
        })
    }

    /**
     * Drops any existing link first, then records device, type and save flag before connecting,
     * because the connection callbacks read these fields.
     */
    internal fun connectRemoteDevice(device: BleDevice, type: RemoteType, saveAfterConnected: Boolean) {
        disconnectExistingDeviceBeforeConnect()
        pendingBleDevice = device
        currentRemoteType = type
        shouldSaveConnectedDevice = saveAfterConnected
        if (type == RemoteType.LEGACY) {
            connectLegacyDevice(device)
        } else {
            BleController.connect(device)
        }
    }

    private fun disconnectExistingDeviceBeforeConnect() {
        // Runs only when a link is recorded; it resets both this activity's flag and
        // BleController's state.
        if (!bleConnected && !BleController.isConnected) return
        Log.d(TAG_BLE_STATE, "disconnectExistingDeviceBeforeConnect before new connect")
        try {
            BleManager.getInstance().disconnectAllDevice()
        } catch (e: Exception) {
            Log.e(TAG_BLE_STATE, "disconnectAllDevice before connect: ${e.message}")
        }
        BleController.resetConnectionState()
        bleConnected = false
        updateBleIcon()
    }

    /**
     * A MAC match wins. Otherwise the saved name must be non-blank and both name and type must
     * match. Example: saved "KM1" as RC1, found "KM1" at a new MAC, classed RC1 because the name
     * contains "km", so it matches.
     */
    internal fun isSavedRemote(device: BleDevice, type: RemoteType, savedRemote: SavedBleRemote): Boolean {
        if (device.mac == savedRemote.mac) return true
        val savedName = savedRemote.name
        if (savedName.isNullOrBlank()) return false
        return device.name == savedName && type == savedRemote.type
    }

    /**
     * Takes one snapshot of DataStore and returns the value for the key, or null when it is
     * absent.
     */
    private suspend fun read(key: String): String? {
        val prefKey = stringPreferencesKey(key)
        val preferences = dataStore.data.first()
        return preferences[prefKey]
    }

    /**
     * A missing or blank MAC means nothing is saved; a missing or unrecognised type name falls
     * back to RC1.
     */
    private suspend fun readSavedBleRemote(): SavedBleRemote? {
        val preferences = dataStore.data.first()
        val mac = preferences[stringPreferencesKey(KEY_LAST_BLE_MAC)]
        if (mac.isNullOrBlank()) return null
        val typeName = preferences[stringPreferencesKey(KEY_LAST_BLE_TYPE)] ?: RemoteType.RC1.name
        val type = runCatching { RemoteType.valueOf(typeName) }.getOrDefault(RemoteType.RC1)
        return SavedBleRemote(
            mac = mac,
            name = preferences[stringPreferencesKey(KEY_LAST_BLE_NAME)],
            type = type
        )
    }

    private fun savePendingRemoteIfNeeded() {
        // Saves at most once per flagged connection, since the flag is cleared after saving.
        if (!shouldSaveConnectedDevice) return
        val device = pendingBleDevice ?: return
        saveConnectedRemote(device, currentRemoteType)
        shouldSaveConnectedDevice = false
    }

    private fun saveConnectedRemote(device: BleDevice, type: RemoteType) {
        lifecycleScope.launch {
            dataStore.edit { preferences ->
                preferences[stringPreferencesKey(KEY_LAST_BLE_MAC)] = device.mac.orEmpty()
                preferences[stringPreferencesKey(KEY_LAST_BLE_NAME)] = device.name.orEmpty()
                preferences[stringPreferencesKey(KEY_LAST_BLE_TYPE)] = type.name
            }
        }
    }

    /**
     * Legacy packets must be exactly 20 bytes. When bytes 2 and 3 both equal -128, it is a key
     * packet, decoded from bytes 6 and 7 by the first branch that matches. Otherwise bytes 2 and 3
     * are read as unsigned axes centred on 128. Each key sets mCommandType before broadcasting.
     */
    fun analysis(data: ByteArray) {
        if (data.size != 20) {
            return
        }

        //按住解锁、按下解锁
        if (data[2].toInt() == -128 && data[3].toInt() == -128) {
            if (data[6].toInt() == 16 && data[7].toInt() == -128) { //V+>|+| |-|<+V按住的处理
                mCommandType = 3
                sendDataToPage(0,0)
            }
            else if (data[6].toInt() == 32) { //中间X键按住处理
                mCommandType = 2
                sendDataToPage(0,0)
            }
            else if (data[7].toInt() == 4) { //中间大按钮
                // Only this key acts on the list directly; every other key packet is always
                // broadcast.
                if (mInCurrentPage) { //当前在父应用页面
                    adapter.chosePosition()
                }
                else { //当前在子应用页面
                    mCommandType = 1
                    sendDataToPage(0,0)
                }
            }
            else if (data[6].toInt() == 64) { //滚动条按下解锁的处理
                mCommandType = 4
                sendDataToPage(0,0)
            }
            else if (data[6].toInt() == -128) { //V+按住的处理
                mCommandType = 5
                sendDataToPage(0,0)
            }
            else if (data[7].toInt() == 8) { //上下键按下解锁的处理
                mCommandType = 6
                sendDataToPage(0,0)
            }
            else if (data[7].toInt() == 2) { //左右键按下
                mCommandType = 7
                sendDataToPage(0,0)
            }
        }
        else { //滚动条滑动解锁处理
            // Unsigned, so each axis runs from 0 to 255 with 128 as centre.
            val x_a = byteToInt(data[2])
            val y_a = byteToInt(data[3])

            // y below 128 moves to the previous item; 128 and above moves to the next.
            val isDrop = y_a < 128
            if (mInCurrentPage) {
                // Allows at most one list move per 400 ms: with a move accepted at 1000 ms, a
                // packet at 1300 ms is dropped and one at 1450 ms is accepted.
                if (System.currentTimeMillis() - mTimeRange < 400)
                    return
                mTimeRange = System.currentTimeMillis()
                if (isDrop) {
                    adapter.setPrePosition()
                }
                else {
                    adapter.setNextPosition()
                }
            }
            else {
                // The axis farther from centre wins. Example: x_a 200, y_a 130 gives x 72 and y 2,
                // so stepX 0 and stepY -1. Ties use the y axis, and an exact 128 leaves the step
                // at -1.
                val x = Math.abs(x_a - 128)
                val y = Math.abs(y_a - 128)

                var stepX = -1
                var stepY = -1

                if (x > y) {
                    if (x_a > 128) {
                        stepX = 0
                    }
                    else if (x_a < 128){
                        stepX = 1
                    }
                }
                else {
                    if (y_a < 128) {
                        stepY = 0
                    }
                    else if (y_a > 128) {
                        stepY = 1
                    }
                }
                mCommandType = 0
                sendDataToPage(stepX,stepY)
            }
        }
    }

    /**
     * LEGACY devices bypass BleController and use FastBle directly; success saves the remote if
     * flagged and starts notifications.
     */
    private fun connectLegacyDevice(bleDevice: BleDevice) {
        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            override fun onStartConnect() {}

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                // A failed attempt must not be saved by a later connect that still finds the flag
                // set.
                shouldSaveConnectedDevice = false
                Toast.makeText(this@ViewMainActivity, exception.description, Toast.LENGTH_SHORT).show()
            }

            override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt?, status: Int) {
                connectedDeviceName = bleDevice.name ?: ""
                Toast.makeText(this@ViewMainActivity, getString(R.string.ble_connected, connectedDeviceName), Toast.LENGTH_SHORT).show()
                bleConnected = true
                updateBleIcon()
                savePendingRemoteIfNeeded()
                notifyLegacy(bleDevice)
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                // A link replaced by a newer connect leaves that connect's save flag alone.
                if (pendingBleDevice === bleDevice) shouldSaveConnectedDevice = false
                // Icon and toast follow every drop of this link, including one replaced by a newer
                // connect.
                bleConnected = false
                updateBleIcon()
                Toast.makeText(this@ViewMainActivity, getString(R.string.ble_disconnected, connectedDeviceName), Toast.LENGTH_SHORT).show()
                connectedDeviceName = ""
            }
        })
    }

    private fun notifyLegacy(bleDevice: BleDevice) {
        // Subscribes to the fixed service and characteristic pair; every change is parsed by
        // analysis regardless of currentRemoteType.
        BleManager.getInstance().notify(
            bleDevice,
            "00001000-e619-419b-bc43-821e71a409b7",
            "00001002-e619-419b-bc43-821e71a409b7",
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {}
                override fun onNotifyFailure(exception: BleException) {}
                override fun onCharacteristicChanged(data: ByteArray) {
                    analysis(data)
                }
            }
        )
    }

    /**
     * True between onResume and onStop; analysis uses it to act on the list or broadcast.
     */
    var mInCurrentPage = true   //是否处于父应用页面
    /**
     * Read by sendDataToPage, so it must be set before each call.
     */
    var mCommandType = -1  //0:滑动步进 1~7:按键命令
    /**
     * Time of the last accepted list scroll in analysis.
     */
    var mTimeRange = 0L
    fun byteToInt(b:Byte) = b.toInt() and 0xFF

    //广播命令给子页面
    fun sendDataToPage(stepX:Int, stepY:Int) {
        // Broadcasts an Intent with action "com.talrator.word" and extras type, stepX and stepY;
        // unused axes carry -1, and key commands send 0 and 0.
        val broadcastAction = "com.talrator.word"
        val broadcastIntent = Intent(broadcastAction)
        broadcastIntent.putExtra("type", mCommandType)
        broadcastIntent.putExtra("stepX", stepX)
        broadcastIntent.putExtra("stepY", stepY)
        sendBroadcast(broadcastIntent)
    }

    /**
     * The 5000 ms scan timeout makes onScanFinished arrive about five seconds after a scan starts;
     * connects time out after 10000 ms and retry once after 5000 ms.
     */
    fun initBle() {
        val builder = BleScanRuleConfig.Builder()
        builder.setAutoConnect(false)
            .setScanTimeOut(5000)
        val rule = builder.build()

        BleManager.getInstance().init(application)
        BleManager.getInstance().initScanRule(rule)
        BleManager.getInstance().enableLog(true)
            .setReConnectCount(1, 5000)
            .setConnectOverTime(10000)
            .setOperateTimeout(5000)
    }

    val mOnItemMenuClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        adapter.currentList.getOrNull(adapterPosition)?.let {
            model.deleteWordById(it)
        }
    }
    /**
     * Adds the same single delete item to the right side of every row.
     */
    val mSwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->
        val width = resources.getDimensionPixelSize(R.dimen.dp_50)
        val height = resources.getDimensionPixelSize(R.dimen.dp_85)
        val item = SwipeMenuItem(this).apply {
            setBackground(R.drawable.selector_grey)
            setImage(R.mipmap.delete)
            setText(resources.getString(R.string.delete))
            setTextSize(12)
            setTextColor(Color.WHITE)
            setWidth(width)
            setHeight(height)
        }
        rightMenu?.addMenuItem(item)
    }

    /**
     * Handles three results: a new item from AddActivity, display settings from ShowActivity, and
     * an edit from AddActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCodeAdd == requestCode && AddActivity.ResultCode == resultCode) {   //添加完成
            data?.let {
                val cueWord = it.getParcelableExtra<CueWord>("cueWord")
                val groupsName = it.getStringExtra("groups_name")
                groupsName?.let {
                    // The returned group names replace the model's group list.
                    model.updateGroupList(stringToList(it)) }

                cueWord?.let {
                    model.insert(it)
                    // Switches the shown group to the new item's folder.
                    model.updateShowGroupName(it.folder)
                }
            }
        }
        if (requestCodeShow == requestCode && ShowActivity.resultCode  == resultCode){
            data?.let {
                val speed = it.getIntExtra("speed",0)
                val textSize = it.getIntExtra("textSize",0)
                val lineSpace = it.getIntExtra("lineSpace",0)
                val wordSpace = it.getIntExtra("wordSpace",0)
                val text_color_index = it.getIntExtra("text_color_index",7)
                val bg_color_index=it.getIntExtra("bg_color_index",0)
                val is_loop=it.getBooleanExtra("is_loop",false)
                val is_turn_word=it.getBooleanExtra("is_turn_word",false)
                val gravity=it.getIntExtra("gravity",0)
                // Without a stored item nothing is written; missing extras fall back to the
                // defaults above, such as 7 for the text colour index.
                if (null==cueWord )return
                cueWord?.speed=speed;
                cueWord?.wordSpace=wordSpace
                cueWord?.textSize=textSize
                cueWord?.lineSpace=lineSpace
                cueWord?.textColorIndex=text_color_index
                cueWord?.bgColorIndex=bg_color_index
                cueWord?.isLoop=is_loop
                cueWord?.isTurnWord=is_turn_word
                cueWord?.gravity=gravity;
                cueWord?.let { it1 -> model.updateCueWord(it1) }
            }
        }
        if (requestCodeUpdate == requestCode && AddActivity.ResultCode == resultCode) { //编辑完成
            data?.let {
                val cueWord = it.getParcelableExtra<CueWord>("cueWord")
                val groupsName = it.getStringExtra("groups_name")
                groupsName?.let {
                    model.updateGroupList(stringToList(it)) }
                Log.e("lhh", "onActivityResult: $groupsName")
                cueWord?.let {
                    // Only folder, body and title are copied onto the stored object, which keeps
                    // its uid and display settings.
                    if(null!=this.cueWord) {
                        this.cueWord?.folder = it.folder
                        this.cueWord?.body = it.body
                        this.cueWord?.title = it.title
                        model.updateCueWord(this.cueWord!!)
                    }
                    model.updateShowGroupName(it.folder)
                }
            }
        }
    }

    /**
     * Detaches the listener and receiver, drops every FastBle link and resets autoSearchDone, so
     * the next instance searches for the saved remote again.
     */
    override fun onDestroy() {
        super.onDestroy()
        BleController.setListener(null)
        unregisterBluetoothStateReceiver()
        BleManager.getInstance().disconnectAllDevice()
        autoSearchDone = false
    }


    companion object {
        /**
         * Request codes that tell the three onActivityResult branches apart.
         */
        const val requestCodeAdd = 22222
        const val requestCodeShow = 3333
        const val requestCodeUpdate = 5555

        private const val KEY_LAST_BLE_MAC = "last_ble_mac"
        private const val KEY_LAST_BLE_NAME = "last_ble_name"
        private const val KEY_LAST_BLE_TYPE = "last_ble_type"
        private const val TAG_BLE_STATE = "BleState"
        /**
         * Lives in the companion object, so it is shared by every instance of this activity; it is
         * cleared in onDestroy and when Bluetooth turns back on.
         */
        private var autoSearchDone = false
    }

    /**
     * RC1 devices connect through BleController and are parsed by handleBleCommand; LEGACY devices
     * connect through connectLegacyDevice and are parsed by analysis. The enum name is what
     * DataStore stores.
     */
    internal enum class RemoteType { RC1, LEGACY }

    /**
     * The saved remote read back from DataStore: a non-blank MAC, plus an optional name used for
     * matching when the MAC differs.
     */
    internal data class SavedBleRemote(val mac: String, val name: String?, val type: RemoteType)
}
