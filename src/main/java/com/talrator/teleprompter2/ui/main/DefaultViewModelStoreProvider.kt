/*
 * Hands out the activity's ViewModelStore as a function value, reading the property each time it
 * is invoked.
 */
package com.talrator.teleprompter2.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * The [ViewModelStore] of the activity.
 */
public class DefaultViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
       return activity.viewModelStore
    }
}
