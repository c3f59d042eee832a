/*
 * Holds the list of groups and the name of the group being shown, each as a state flow, backed by
 * the comma-joined preferences string. Callers load the list with findGroups, replace it with
 * updateGroupList and persist it with saveGroups. After the list changes, they call matchedData so
 * that the shown name falls back to the "whole" label if its group is gone.
 */
package com.talrator.teleprompter2.viewmodel

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.Utils
import com.talrator.teleprompter2.GROUP_KEY
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.dataStore
import com.talrator.teleprompter2.model.CueWord
import com.talrator.teleprompter2.repository.MainRepository
import com.talrator.teleprompter2.util.getGroups
import com.talrator.teleprompter2.util.listToString

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class AddViewModel @Inject constructor(private val repository: MainRepository) : ViewModel(),
    MyViewModel {

    /**
     * Starts at the localized "whole" string, which matchedData also uses as its fallback.
     */
    private val _showGroupName = MutableStateFlow<String>(Utils.getApp().getString(R.string.whole))
    val showGroupName: StateFlow<String> = _showGroupName

    private val _backupList = MutableStateFlow<List<CueWord>>(emptyList())

    private val _groupList=MutableStateFlow<List<String>>(emptyList())
    val groupList: StateFlow<List<String>> = _groupList

    override fun updateShowGroupName(newState: String) {
        _showGroupName.value = newState
    }

    override fun obtainShowGroupName(): StateFlow<String> {
        return showGroupName
    }

    override fun updateGroupList(newState: List<String>){
        _groupList.value = newState
    }

    override suspend fun saveGroups(context: Context) {
        context.dataStore.edit {
            // Writes the in-memory list rather than re-reading storage, so edits must go through
            // updateGroupList first. An empty list is stored as an empty string, which reads back
            // as no groups.
            it[GROUP_KEY] = listToString(groupList.value)
        }
    }

    override fun obtainGroupList(): StateFlow<List<String>> {
        return groupList
    }

    // Falls back to the "whole" group when the shown group no longer exists
    override fun matchedData() {
        for (group in groupList.value) {
            if (group == showGroupName.value) {
                return
            }
        }
        // Reached only when no group equals the shown name, and that includes an empty list.
        updateShowGroupName(Utils.getApp().getString(R.string.whole))
    }



    /**
     * Replaces the in-memory list with what is stored, so any unsaved edits made through
     * updateGroupList are dropped.
     */
    override suspend fun findGroups(context: Context) {
        updateGroupList(getGroups(context))
    }

}
