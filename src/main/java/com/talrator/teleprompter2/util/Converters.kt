/*
 * Room type converters between LocalDateTime and Date, reading the local time in the device's
 * current default time zone in both directions.
 */
package com.talrator.teleprompter2.util

import androidx.room.TypeConverter

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * 自定义逻辑类型转换
 * LocalDateTime 与 Date 互转
 */
class Converters {

    @TypeConverter
    fun fromLocalDateTime(localDateTime: LocalDateTime): Date {
        // A round trip gives back the same LocalDateTime only if the default zone is the same when
        // writing and reading.
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant())
    }

    @TypeConverter
    fun toLocalDateTime(date: Date): LocalDateTime {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
    }

}
