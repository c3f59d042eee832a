/*
 * Stand-in for the FastBle library (com.clj.fastble), which no registry serves: only the members
 * this app calls, written for it over Android's own Bluetooth classes.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One scan at a time and one GATT link per device address. Every callback reaches the app on the
 * main thread.
 */
public class BleManager {
    private static final String TAG = "FastBle";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private Scan scan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    /** Accepted for the caller's chain; this app writes nothing, so there is nothing to split. */
    public BleManager setSplitWriteNum(int num) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /** Accepted for the caller's chain; subscribing answers through the GATT callbacks, untimed. */
    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    private BluetoothAdapter adapter() {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    private void log(String message) {
        if (log) {
            Log.d(TAG, message);
        }
    }

    /**
     * Only the rule's timeout is read here, and its auto-connect flag in Link.open; FastBle itself
     * also drops results that do not match the names, address or service UUIDs a rule sets, which
     * this stub passes on.
     */
    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scan != null) {
            callback.onScanStarted(false);
            return;
        }
        scan = new Scan(scanner, callback);
        scanner.startScan(scan);
        callback.onScanStarted(true);
        handler.postDelayed(scan.timeout, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (scan != null) {
            scan.finish();
        }
    }

    private class Scan extends ScanCallback {
        final BluetoothLeScanner scanner;
        final BleScanCallback callback;
        final List<BleDevice> found = new ArrayList<>();
        final Runnable timeout = this::finish;

        Scan(BluetoothLeScanner scanner, BleScanCallback callback) {
            this.scanner = scanner;
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handler.post(() -> {
                if (scan != this) {
                    return;
                }
                String mac = result.getDevice().getAddress();
                for (BleDevice d : found) {
                    if (d.getMac().equals(mac)) {
                        return;
                    }
                }
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi(), record);
                found.add(device);
                log("found " + mac);
                callback.onScanning(device);
            });
        }

        void finish() {
            if (scan != this) {
                return;
            }
            scan = null;
            handler.removeCallbacks(timeout);
            try {
                scanner.stopScan(this);
            } catch (RuntimeException e) {
                log("stopScan: " + e);
            }
            callback.onScanFinished(new ArrayList<>(found));
        }
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            callback.onConnectFail(null, new BleException("Bluetooth not available"));
            return null;
        }
        return connect(new BleDevice(adapter.getRemoteDevice(mac), 0, null), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        Link old = links.remove(bleDevice.getMac());
        if (old != null) {
            old.close();
        }
        Link link = new Link(bleDevice, callback);
        links.put(bleDevice.getMac(), link);
        callback.onStartConnect();
        link.open();
        return link.gatt;
    }

    public void disconnect(BleDevice bleDevice) {
        Link link = links.get(bleDevice.getMac());
        if (link != null) {
            link.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) {
            link.disconnect();
        }
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
            BleNotifyCallback callback) {
        Link link = links.get(bleDevice.getMac());
        String error = link == null ? "device not connected"
                : link.subscribe(serviceUuid, characteristicUuid, callback, false);
        if (error != null) {
            callback.onNotifyFailure(new BleException(error));
        }
    }

    public void indicate(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
            BleIndicateCallback callback) {
        Link link = links.get(bleDevice.getMac());
        String error = link == null ? "device not connected"
                : link.subscribe(serviceUuid, characteristicUuid, callback, true);
        if (error != null) {
            callback.onIndicateFailure(new BleException(error));
        }
    }

    /** One device's GATT connection, its retries and its subscriptions. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, Object> subscriptions = new HashMap<>();
        final Runnable timeout = () -> failed("connect timeout");
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        int retries;

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
            this.retries = reConnectCount;
        }

        void open() {
            BluetoothDevice remote = device.getDevice();
            gatt = remote.connectGatt(context, scanRule.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            handler.postDelayed(timeout, connectOverTime);
        }

        void close() {
            handler.removeCallbacks(timeout);
            if (gatt != null) {
                gatt.close();
            }
        }

        void disconnect() {
            activeDisconnect = true;
            handler.removeCallbacks(timeout);
            if (gatt != null) {
                gatt.disconnect();
            }
            if (!connected) {
                links.remove(device.getMac(), this);
                close();
            }
        }

        void failed(String reason) {
            if (links.get(device.getMac()) != this || connected) {
                return;
            }
            close();
            if (!activeDisconnect && retries-- > 0) {
                log("reconnect " + device.getMac() + " after " + reason);
                handler.postDelayed(this::open, reConnectInterval);
                return;
            }
            links.remove(device.getMac(), this);
            callback.onConnectFail(device, new BleException(reason));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) {
                        failed("discover services failed");
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        connected = false;
                        links.remove(device.getMac(), this);
                        close();
                        callback.onDisConnected(activeDisconnect, device, g, status);
                    } else {
                        failed("disconnected, status " + status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failed("discover services, status " + status);
                    return;
                }
                handler.removeCallbacks(timeout);
                connected = true;
                callback.onConnectSuccess(device, g, status);
            });
        }

        String subscribe(String serviceUuid, String characteristicUuid, Object cb, boolean indicate) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            BluetoothGattCharacteristic characteristic =
                    service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
            if (characteristic == null) {
                return "characteristic not found";
            }
            int property = indicate ? BluetoothGattCharacteristic.PROPERTY_INDICATE
                    : BluetoothGattCharacteristic.PROPERTY_NOTIFY;
            if ((characteristic.getProperties() & property) == 0 ||
                    !gatt.setCharacteristicNotification(characteristic, true)) {
                return "this characteristic does not support " + (indicate ? "indicate" : "notify");
            }
            subscriptions.put(characteristic.getUuid(), cb);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            // Without a client config descriptor this stub still reports success, whereas FastBle
            // reports a failure for a missing descriptor.
            if (descriptor == null) {
                handler.post(() -> subscribed(cb));
                return null;
            }
            descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(descriptor)) {
                subscriptions.remove(characteristic.getUuid());
                return "write descriptor failed";
            }
            return null;
        }

        void subscribed(Object cb) {
            if (cb instanceof BleNotifyCallback) {
                ((BleNotifyCallback) cb).onNotifySuccess();
            } else {
                ((BleIndicateCallback) cb).onIndicateSuccess();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            Object cb = subscriptions.get(descriptor.getCharacteristic().getUuid());
            if (cb == null || !CLIENT_CONFIG.equals(descriptor.getUuid())) {
                return;
            }
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    subscribed(cb);
                } else if (cb instanceof BleNotifyCallback) {
                    ((BleNotifyCallback) cb).onNotifyFailure(new BleException("status " + status));
                } else {
                    ((BleIndicateCallback) cb).onIndicateFailure(new BleException("status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            deliver(characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            deliver(characteristic.getUuid(), value);
        }

        void deliver(UUID uuid, byte[] value) {
            Object cb = subscriptions.get(uuid);
            if (cb == null || value == null) {
                return;
            }
            byte[] data = value.clone();
            handler.post(() -> {
                if (cb instanceof BleNotifyCallback) {
                    ((BleNotifyCallback) cb).onCharacteristicChanged(data);
                } else {
                    ((BleIndicateCallback) cb).onCharacteristicChanged(data);
                }
            });
        }
    }
}
