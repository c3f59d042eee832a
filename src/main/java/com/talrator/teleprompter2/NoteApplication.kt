/*
 * Provides the app-wide settings store and its folder key, and is the Hilt root. The application
 * owns one component manager and hands its component to anything that asks through
 * GeneratedComponentManagerHolder. It then injects its own fields from that component in onCreate.
 */
package com.talrator.teleprompter2

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/** Folders, the saved remote and other settings of the app. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** The folder names, joined by listToString. */
val GROUP_KEY = stringPreferencesKey("groups")

/**
 * The Hilt root: builds the singleton component and injects itself through
 * NoteApplication_GeneratedInjector.
 */
class NoteApplication : Application(), GeneratedComponentManagerHolder {

    // ApplicationComponentManager runs this lambda the first time the component is requested and
    // keeps the result, so the process has one singleton component.
    private val componentManager = ApplicationComponentManager {
        DaggerNoteApplication_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    // Injection runs before super.onCreate, so the injected fields are already set when
    // super.onCreate and everything after it run.
    override fun onCreate() {
        (generatedComponent() as NoteApplication_GeneratedInjector).injectNoteApplication(this)
        super.onCreate()
    }
}
