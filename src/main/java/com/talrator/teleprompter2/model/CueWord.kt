/*
 * Stores one script with its display settings (speed, text size, spacing, colours, looping,
 * wrapping) as a Room row, and lets it be passed between Android components as a Parcelable. Only
 * title, body and timestamp are constructor parameters, so the data-class equals, hashCode and
 * copy consider just those three and ignore uid and every setting. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order and with the same types.
 */
package com.talrator.teleprompter2.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CueWord")
data class CueWord(
    @ColumnInfo(name = "title")
    var title: String,
    @ColumnInfo(name = "body")
    var body: String,
    @ColumnInfo(name = "timestamp")
    var createTime: Long):Parcelable {
    /**
     * Left at 0, SQLite assigns the key on insert. A nonzero uid instead targets that existing row
     * under the DAO's REPLACE insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "uid")
    var uid: Int = 0

    @ColumnInfo(name = "gravity")
    var gravity: Int = 0

    @ColumnInfo(name = "speed")
    var speed: Int = 5

    @ColumnInfo(name = "text_size")
    var textSize: Int = 16

    @ColumnInfo(name = "word_space")
    var wordSpace: Int = 0

    @ColumnInfo(name = "line_space")
    var lineSpace: Int = 5

    @ColumnInfo(name = "folder")
    var folder: String = ""

    @ColumnInfo(name = "text_color")
    var textColorIndex = 777

    @ColumnInfo(name = "bg_color")
    var bgColorIndex = 1000

    @ColumnInfo(name = "loop")
    var isLoop = false

    @ColumnInfo(name = "word_wrapping")
    var isTurnWord = false

    /**
     * Rebuilds an object from a parcel, turning a null title or body into an empty string before
     * the property reads below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong()) {
        uid = parcel.readInt()
        gravity = parcel.readInt()
        speed = parcel.readInt()
        textSize = parcel.readInt()
        wordSpace = parcel.readInt()
        lineSpace = parcel.readInt()
        folder = parcel.readString().toString()
        textColorIndex = parcel.readInt()
        bgColorIndex = parcel.readInt()
        // Booleans travel as one byte each. True is written as 1, and any nonzero byte reads back
        // as true.
        isLoop = parcel.readByte() != 0.toByte()
        isTurnWord = parcel.readByte() != 0.toByte()
    }

    /**
     * The order here must mirror the Parcel constructor exactly, so a new property has to be added
     * at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeLong(createTime)
        parcel.writeInt(uid)
        parcel.writeInt(gravity)
        parcel.writeInt(speed)
        parcel.writeInt(textSize)
        parcel.writeInt(wordSpace)
        parcel.writeInt(lineSpace)
        parcel.writeString(folder)
        parcel.writeInt(textColorIndex)
        parcel.writeInt(bgColorIndex)
        parcel.writeByte(if (isLoop) 1 else 0)
        parcel.writeByte(if (isTurnWord) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is what the Android framework looks up when it rebuilds a CueWord from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<CueWord> {
        override fun createFromParcel(parcel: Parcel): CueWord {
            return CueWord(parcel)
        }

        override fun newArray(size: Int): Array<CueWord?> {
            return arrayOfNulls(size)
        }
    }
}
