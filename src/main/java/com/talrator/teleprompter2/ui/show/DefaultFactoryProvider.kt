/*
 * Returns the activity's default ViewModelProvider.Factory on each call, as the factory source for
 * creating view models.
 */
package com.talrator.teleprompter2.ui.show

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 稿件显示-页面布局 ShowActivity
 */
class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
