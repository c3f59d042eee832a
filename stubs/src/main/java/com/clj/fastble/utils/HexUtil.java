/*
 * Stand-in for the FastBle library (com.clj.fastble), which no registry serves: only the members
 * this app calls, written for it over Android's own Bluetooth classes.
 */
package com.clj.fastble.utils;

public class HexUtil {
    /** Two lower-case hex digits a byte, with a space after each when addSpace is set. */
    public static String formatHexString(byte[] data, boolean addSpace) {
        // FastBle also returns null for an empty array, but this check lets one through.
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
            if (addSpace) {
                sb.append(' ');
            }
        }
        return sb.toString().trim();
    }
}
