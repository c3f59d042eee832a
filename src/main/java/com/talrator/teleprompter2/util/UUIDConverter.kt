/*
 * Room type converters storing a UUID as its canonical string form and parsing that string back
 * into a UUID.
 */
package com.talrator.teleprompter2.util

import androidx.room.TypeConverter

import java.util.UUID

/**
 * 自定义逻辑类型转换
 * UUID 与 String 互转
 */
class UUIDConverter {

    @TypeConverter
    fun fromUUID(uuid: UUID): String = uuid.toString()

    @TypeConverter
    fun uuidFromString(string: String?) =  UUID.fromString(string)

}
