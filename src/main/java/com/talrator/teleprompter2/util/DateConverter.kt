/*
 * Room type converters storing a Date as its epoch-millisecond Long and rebuilding a Date from
 * that Long.
 */
package com.talrator.teleprompter2.util

import androidx.room.TypeConverter

import java.util.Date

class DateConverter {

    @TypeConverter
    fun timeStampFromDate(date: Date): Long {
        return date.time
    }

    @TypeConverter
    fun dateFromTimestamp(timestamp: Long): Date {
        return Date(timestamp)
    }

}
