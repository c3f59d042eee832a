/*
 * Stand-in for the FastBle library (com.clj.fastble), which no registry serves: only the members
 * this app calls, written for it over Android's own Bluetooth classes.
 */
package com.clj.fastble.exception;

/**
 * Unlike FastBle's abstract BleException, this one is concrete and carries no error code.
 */
public class BleException {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
