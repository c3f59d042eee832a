/*
 * Displays the given value in the activity's allCueWordTv text view when invoked.
 */
package com.talrator.teleprompter2.ui.main

private class SetAllCueWordTextAction(
    private val activity: ViewMainActivity
) {
    suspend operator fun invoke(value: String) {
        activity.mBinding.allCueWordTv.text = value
    }
}
