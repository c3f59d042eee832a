/*
 * Starts the activity's remote search with the given saved remote passed along.
 */
package com.talrator.teleprompter2.ui.main

private class StartAutoSearchAction(
    private val activity: ViewMainActivity,
    private val savedRemote: ViewMainActivity.SavedBleRemote
) : () -> Unit {
    override fun invoke() {
        activity.startRemoteSearch(savedRemote)
    }
}
