/*
 * Room DAO for the CueWord table. Insert, update and delete are blocking calls that must run off
 * the main thread, while both queries return Flows that emit again whenever the table changes.
 */
package com.talrator.teleprompter2.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talrator.teleprompter2.model.CueWord
import kotlinx.coroutines.flow.Flow

@Dao
interface CueWordDao {
    /**
     * With REPLACE, inserting a row whose uid already exists deletes the old row and writes this
     * one, while uid 0 lets Room generate a fresh key.
     */
    @Insert(entity = CueWord::class, onConflict = OnConflictStrategy.REPLACE)
    fun insertCueWord(cueWord : CueWord)

    @Query("select * from CueWord ORDER BY timestamp DESC")
    fun findAllCudWord():Flow<List<CueWord>>

    @Update
    fun updateCueWord(cueWord: CueWord)

    @Query("select * from CueWord where uid=:id")
    fun findById(id:Int):Flow<CueWord>

    @Delete(entity = CueWord::class)
    fun deleteWord(cueWord:CueWord)
}
