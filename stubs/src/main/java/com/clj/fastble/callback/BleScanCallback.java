/*
 * Stand-in for the FastBle library (com.clj.fastble), which no registry serves: only the members
 * this app calls, written for it over Android's own Bluetooth classes.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** Once for each device, the first time the scan sees it. */
    public abstract void onScanning(BleDevice bleDevice);

    /** Every device seen, when the scan times out or is cancelled. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
