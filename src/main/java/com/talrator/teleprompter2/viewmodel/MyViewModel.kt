/*
 * Contract for view models that expose a selectable group name and a group list as state flows,
 * with suspend loading and saving through a Context.
 */
package com.talrator.teleprompter2.viewmodel

import android.content.Context

import kotlinx.coroutines.flow.StateFlow

interface MyViewModel {

    fun updateShowGroupName(newState: String)
    fun obtainShowGroupName(): StateFlow<String>
    fun updateGroupList(newState: List<String>)
    suspend fun saveGroups(context: Context)
    fun obtainGroupList():StateFlow<List<String>>
    fun matchedData()
    suspend fun findGroups(context: Context)
}
