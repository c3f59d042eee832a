/*
 * Hilt module for the singleton component that builds one Room database file named notes_db and
 * hands out its CueWordDao. provideNotesDao takes the database as a parameter, so Dagger resolves
 * provideAppDatabase first and every injected DAO comes from that single instance. Schema upgrades
 * run through the Migration objects registered on the builder. Room applies them in version order
 * when the database is first opened.
 */
package com.talrator.teleprompter2.di

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.talrator.teleprompter2.data.AppDatabase
import com.talrator.teleprompter2.data.CueWordDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideNotesDao(noteDatabase: AppDatabase) : CueWordDao =
        noteDatabase.cueWordDao()

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context) : AppDatabase =
        Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "notes_db"
        ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_5_6).build()

    /**
     * Steps a stored database from version 1 to 2 by adding the playback and layout columns.
     */
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows receive 0 in each new column, not the entity's Kotlin defaults such as
            // speed 5 or textSize 16, which only apply to objects built in code.
            database.execSQL("ALTER TABLE CueWord ADD COLUMN speed INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE CueWord ADD COLUMN text_size INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE CueWord ADD COLUMN word_space INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE CueWord ADD COLUMN line_space INTEGER NOT NULL DEFAULT 0")
        }
    }

    private val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Rows created before version 3 get the literal default written here, rather than the
            // empty string a newly built CueWord uses for folder.
            database.execSQL("ALTER TABLE CueWord ADD COLUMN folder TEXT NOT NULL DEFAULT '无'")
        }
    }

    private val MIGRATION_5_6 = object : Migration(5, 6){
        override fun migrate(database: SupportSQLiteDatabase) {
            // Old rows get gravity 0, which matches the entity's own default.
            database.execSQL("ALTER TABLE CueWord ADD COLUMN gravity INTEGER NOT NULL DEFAULT 0")
        }

    }
}
