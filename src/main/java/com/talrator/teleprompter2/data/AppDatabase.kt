/*
 * Room database at schema version 6 holding the CueWord table and handing out its one DAO.
 */
package com.talrator.teleprompter2.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.talrator.teleprompter2.model.CueWord

@Database(
    entities = [CueWord::class],
    exportSchema = false,
    version = 6
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cueWordDao(): CueWordDao
}
