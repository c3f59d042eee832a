package com.talrator.teleprompter2.util

/**
 * 将 Byte 按无符号转换为 0..255 的 Int
 */
fun Byte.byteToInt(): Int = this.toInt() and 0xFF

object ByteUtils {
    /**
     * Hex digits of every byte with no separator, e.g. {0x06, 0xA0} gives "06a0"; null for null.
     */
    fun bytesToStringEasy(bytes: ByteArray?): String? =
        bytes?.joinToString("") { "%02x".format(it.byteToInt()) }
}
