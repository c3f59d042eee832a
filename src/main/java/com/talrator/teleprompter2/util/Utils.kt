/*
 * Formats timestamps for display and stores the group list in preferences as one comma-joined
 * string. listToString and stringToList are the two halves of that encoding, and getGroups reads
 * the stored string back and splits it.
 */
package com.talrator.teleprompter2.util

import android.content.Context

import com.talrator.teleprompter2.GROUP_KEY
import com.talrator.teleprompter2.dataStore

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.first

fun formatDate(time: Long): String {
    val date = Date(time)
    val sdf = SimpleDateFormat("EEE, d MMM hh:mm aaa", Locale.getDefault())
    return sdf.format(date)
}

fun listToString(list: List<String>): String {
    val sb = StringBuffer()
    for (index in list.indices) {
        sb.append(list[index])
        if (index < list.size - 1) sb.append(",")
    }
    return sb.toString()
}

fun stringToList(string: String?): List<String> {
    // A null value and an empty string both give no groups. A group name that contains a comma
    // comes back split into two entries.
    return if (string == "" || string == null) {
        emptyList()
    } else {
        string.split(",").toMutableList()
    }
}

suspend fun getGroups(context: Context): List<String> {
    val dataStore = context.dataStore
    val preferences = dataStore.data.first()
    val string = preferences.toPreferences()[GROUP_KEY]
    return stringToList(string)
}
