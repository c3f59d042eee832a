/*
 * Sets the clicked folder name on the activity's current cue word, then saves it through the
 * model.
 */
package com.talrator.teleprompter2.ui.main

internal class OnItemFolderClickAction(
    private val activity: ViewMainActivity
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.cueWord?.folder = it
        activity.model.updateCueWord(activity.cueWord!!)
    }
}
