/*
 * Logs a marker, then starts the activity's remote search with no saved remote argument.
 */
package com.talrator.teleprompter2.ui.main

import android.util.Log

private class StartRemoteSearchAction(
    private val activity: ViewMainActivity
) : () -> Unit {
    override fun invoke() {
        Log.e("TEST", "startRemoteSearch")
        activity.startRemoteSearch()
    }
}
