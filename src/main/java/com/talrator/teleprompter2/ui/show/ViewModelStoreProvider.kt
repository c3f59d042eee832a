/*
 * Returns the activity's own ViewModelStore on each call, so view models created through it are
 * scoped to that activity.
 */
package com.talrator.teleprompter2.ui.show

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 稿件显示-页面布局 ShowActivity
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
