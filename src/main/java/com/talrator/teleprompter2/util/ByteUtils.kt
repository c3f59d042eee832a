package com.talrator.teleprompter2.util

/**
 * 将 Byte 按无符号转换为 0..255 的 Int
 */
fun Byte.byteToInt(): Int = this.toInt() and 0xFF
