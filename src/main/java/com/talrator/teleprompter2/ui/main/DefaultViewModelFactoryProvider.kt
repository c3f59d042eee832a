/*
 * Supplies the activity's default ViewModel factory as a function value, reading the property
 * afresh each time it is invoked.
 */
package com.talrator.teleprompter2.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** The [ViewModelProvider.Factory] used by the default [viewModels]. */
public class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
