/*
 * Hands each list it is invoked with to the activity's adapter for display.
 */
package com.talrator.teleprompter2.ui.main

import com.talrator.teleprompter2.model.CueWord

private class SubmitCueWordListAction(
    private val activity: ViewMainActivity
) {
    suspend operator fun invoke(list: List<CueWord>) {
        activity.adapter.submitList(list)
    }
}
