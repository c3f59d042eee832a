/*
 * Forwards each cue word list it is invoked with to the model's backup list state.
 */
package com.talrator.teleprompter2.ui.main

import com.talrator.teleprompter2.model.CueWord

internal class UpdateBackupListAction(
    private val activity: ViewMainActivity
) {
    suspend operator fun invoke(list: List<CueWord>) {
        activity.model.updateBackupListState(list)
    }
}
