/*
 * Injectable pass-through over CueWordDao. Each method forwards one call unchanged, so callers get
 * the DAO's blocking writes and its Flow-based reads.
 */
package com.talrator.teleprompter2.repository

import com.talrator.teleprompter2.data.CueWordDao
import com.talrator.teleprompter2.model.CueWord
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class MainRepository @Inject constructor(private val cueWordDao: CueWordDao){

    fun insertNote(cueWord: CueWord){
        cueWordDao.insertCueWord(cueWord)
    }

    fun findAllCudWord():Flow<List<CueWord>>{
       return cueWordDao.findAllCudWord()
    }

    fun updateCueWord(cueWord: CueWord){
        cueWordDao.updateCueWord(cueWord)
    }

    fun findById(id:Int):Flow<CueWord>{
       return cueWordDao.findById(id)
    }

    /**
     * Deletes by the entity it is given, and Room matches the row by its uid primary key.
     */
    fun deleteWordById(cueWord: CueWord){
        cueWordDao.deleteWord(cueWord)
    }
}
