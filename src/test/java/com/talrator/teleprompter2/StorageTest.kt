/*
 * Covers three storage paths: each type converter round-trips its value, a database left at
 * version 5 with one row is upgraded by the app with the row intact, and a fully set CueWord comes
 * back unchanged from a Parcel.
 */
package com.talrator.teleprompter2

import android.database.sqlite.SQLiteDatabase
import android.os.Parcel
import com.talrator.teleprompter2.model.CueWord
import com.talrator.teleprompter2.util.Converters
import com.talrator.teleprompter2.util.DateConverter
import com.talrator.teleprompter2.util.UUIDConverter
import java.time.LocalDateTime
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The type converters, the 5 to 6 upgrade, and a CueWord carried in a Parcel. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {

    @Test
    fun convertersConvertBothWays() {
        val time = LocalDateTime.of(2026, 3, 1, 9, 30, 15)
        assertEquals(time, Converters().run { toLocalDateTime(fromLocalDateTime(time)) })
        assertEquals(1_700_000_000_123L, DateConverter().run { timeStampFromDate(dateFromTimestamp(1_700_000_000_123L)) })
        // Shows the Long is taken as milliseconds since the epoch, the unit Date itself uses.
        assertEquals(Date(42), DateConverter().dateFromTimestamp(42))
        val uuid = UUID.fromString("123e4567-e89b-12d3-a456-426614174000")
        assertEquals("123e4567-e89b-12d3-a456-426614174000", UUIDConverter().fromUUID(uuid))
        assertEquals(uuid, UUIDConverter().uuidFromString(uuid.toString()))
    }

    @Test
    fun aVersion5DatabaseOpensAsVersion6WithItsRows() {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("notes_db")
        // A fresh app may lack the databases folder, and opening the file needs its parent to
        // exist.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `CueWord` (`title` TEXT NOT NULL, `body` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `speed` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `word_space` INTEGER NOT NULL, `line_space` INTEGER NOT NULL, `folder` TEXT NOT NULL, `text_color` INTEGER NOT NULL, `bg_color` INTEGER NOT NULL, `loop` INTEGER NOT NULL, `word_wrapping` INTEGER NOT NULL)")
            db.execSQL("INSERT INTO CueWord VALUES ('Old', 'kept', 1000, 7, 3, 20, 2, 4, 'Talks', 1, 2, 1, 0)")
            // Room sees version 5 and runs its upgrade to 6 when the app first opens the database.
            db.version = 5
        }
        val main = startMain()
        // Waits for exactly one row whose first two texts are Old and kept.
        waitUntil { rows(main).map { it.take(2) } == listOf(listOf("Old", "kept")) }
        val word = runBlocking { main.model.getAll().first() }.single()
        // Columns map by name: uid 7, speed 3, text_size 20, folder Talks, and loop 1 read back as
        // true.
        assertEquals(listOf(7, 3, 20, 0, "Talks", true), listOf(word.uid, word.speed, word.textSize, word.gravity, word.folder, word.isLoop))
    }

    @Test
    fun aCueWordSurvivesItsParcel() {
        // Every int field gets a distinct value, so a write or read order that swaps two of them,
        // say wordSpace 2 and lineSpace 6, breaks the comparison.
        val word = CueWord("T", "B", 99L).apply {
            uid = 3; gravity = 1; speed = 8; textSize = 22; wordSpace = 2; lineSpace = 6
            folder = "Talks"; textColorIndex = 4; bgColorIndex = 5; isLoop = true; isTurnWord = true
        }
        val parcel = Parcel.obtain()
        word.writeToParcel(parcel, 0)
        // Reading starts at the current position, so it must go back to the start after writing.
        parcel.setDataPosition(0)
        val back = CueWord.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        fun fields(w: CueWord) = listOf(w.title, w.body, w.createTime, w.uid, w.gravity, w.speed, w.textSize,
            w.wordSpace, w.lineSpace, w.folder, w.textColorIndex, w.bgColorIndex, w.isLoop, w.isTurnWord)
        assertEquals(fields(word), fields(back))
    }
}
