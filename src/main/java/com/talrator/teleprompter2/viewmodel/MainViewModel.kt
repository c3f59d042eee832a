/*
 * Holds the teleprompter screen state as StateFlows: all cue words, the known group names, the
 * selected group, and display flags for horizontal scale and gravity. showList builds the visible
 * words by filtering all words on the selected group. The localized "whole" string means no
 * filter. A collector started in init watches the word list and the group list together. It sends
 * any word whose folder is not a known group back to "whole" and saves each change through the
 * repository on the IO dispatcher.
 */
package com.talrator.teleprompter2.viewmodel

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(private val repository: MainRepository) : ViewModel(),
    MyViewModel {

    /**
     * Starts on the localized "whole" string, which showList treats as "show every word" rather
     * than as a folder name.
     */
    private val _showGroupName = MutableStateFlow(Utils.getApp().getString(R.string.whole))
    val showGroupName: StateFlow<String> = _showGroupName

    fun setIsScaleX(isScaleX: Boolean) {
        _isScaleX.value = isScaleX
    }

    override fun updateShowGroupName(newState: String) {
        _showGroupName.value = newState
    }

    private val _isScaleX = MutableStateFlow(false)
    val isScaleX: StateFlow<Boolean> = _isScaleX

    private val _gravity = MutableStateFlow(0)
    val gravity: StateFlow<Int> = _gravity

    fun setGravity(newState: Int) {
        _gravity.value = newState
    }

    private val _backupList = MutableStateFlow<List<CueWord>>(listOf())
    val backupList: StateFlow<List<CueWord>> = _backupList

    fun updateBackupListState(newState: List<CueWord>) {
        _backupList.value = newState
    }


    /**
     * Recomputes when either the words or the selected group change; with group "Work" only words
     * whose folder equals "Work" pass, while "whole" passes the list unchanged.
     * WhileSubscribed(5000) keeps the source flows running five seconds after the last collector
     * leaves, and emptyList is the value seen before the first emission.
     */
    val showList: StateFlow<List<CueWord>> = backupList.combine(showGroupName) { list, groupName ->
        if (groupName != Utils.getApp().getString(R.string.whole)) {
            list.filter { it.folder == groupName }
        } else {
            list
        }
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList()
    )


    private val _groupList = MutableStateFlow<List<String>>(listOf())
    val groupList: StateFlow<List<String>> = _groupList

    init {
        viewModelScope.launch {
            backupList.combine(groupList) { c, g -> c to g }
                .distinctUntilChanged()
                .collect {
                    val list = it.first
                    val groups = it.second
                    // The group list stays empty until findGroups runs; without this check, every
                    // word outside "whole" would match no group and would be reset and rewritten.
                    if (groups.isEmpty()) return@collect
                    list.forEach {
                        matchedData(it)
                    }
                }
        }
    }

    override fun updateGroupList(newState: List<String>) {
        _groupList.value = newState
    }

    override fun obtainShowGroupName(): StateFlow<String> = showGroupName


    fun getAll(): Flow<List<CueWord>> {
        return repository.findAllCudWord()
    }

    fun resetGroupName(groupName: String) {
        // Changes folder on the existing objects in place, then writes each changed word to the
        // repository.
        backupList.value.forEach {
            if (it.folder == groupName) {
                it.folder = Utils.getApp().getString(R.string.whole)
                updateCueWord(it)
            }
        }
    }


    /**
     * Each insert and update runs on the IO dispatcher and returns the Job, so a caller can wait
     * for the write or cancel it.
     */
    fun insert(cueWord: CueWord): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.insertNote(cueWord)
        }
    }

    fun insert(title: String, body: String, createTime: Long): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.insertNote(CueWord(title, body, createTime))
        }
    }

    fun insert(title: String, body: String): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.insertNote(CueWord(title, body, System.currentTimeMillis()))
        }
    }

    fun updateCueWord(cueWord: CueWord): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            repository.updateCueWord(cueWord)
        }
    }

    override suspend fun saveGroups(context: Context) {
        context.dataStore.edit {
            // Serializes the current group list with listToString and stores it under GROUP_KEY;
            // the function suspends and must be called from a coroutine.
            it[GROUP_KEY] = listToString(groupList.value)
        }
    }

    override fun obtainGroupList(): StateFlow<List<String>> =
        groupList

    fun findById(id: Int): Flow<CueWord> {
        return repository.findById(id)
    }

    fun deleteWordById(cueWord: CueWord) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteWordById(cueWord)
        }
    }

    // Moves the word back to the "whole" folder when its folder is no longer a known group
    fun matchedData(cueWord: CueWord) {
        if (cueWord.folder == Utils.getApp().getString(R.string.whole)) return
        // Returns on the first group equal to the folder; only when no group matches does the word
        // fall through to being reset to "whole" and saved.
        groupList.value.forEach {
            if (cueWord.folder == it) {
                Log.e("lhh", "matchedData:" + cueWord.folder + " ")
                return
            }
        }
        Log.e("lhh", "matchedData: " + cueWord.folder)
        cueWord.folder = Utils.getApp().getString(R.string.whole)
        updateCueWord(cueWord)
    }


    fun organizeData() {
        // backupList.update folder field
        backupList.value.forEach {
            matchedData(it)
        }
    }

    override suspend fun findGroups(context: Context) {
        // Setting the group list also wakes the init collector, which then checks every word
        // against the loaded groups.
        updateGroupList(getGroups(context))
    }

    fun changeGravity(i: Int) {
        // With a step of 1 this toggles between 0 and 1: 0 becomes 1, and 1 becomes (1 + 1) % 2 =
        // 0.
        setGravity((_gravity.value + i) % 2)
    }

    override fun matchedData() {}
}
