/*
 * Stand-in for the FastBle library (com.clj.fastble), which no registry serves: only the members
 * this app calls, written for it over Android's own Bluetooth classes.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
