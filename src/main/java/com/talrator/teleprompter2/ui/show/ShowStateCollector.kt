/*
 * Handles each ShowUiState from the flow by applying it to ShowActivity; the first state with a
 * cue word also stores it, then updates the word and sets up listeners.
 */
package com.talrator.teleprompter2.ui.show

import com.talrator.teleprompter2.viewmodel.ShowUiState

import kotlinx.coroutines.flow.FlowCollector

/**
 * 稿件显示-页面布局 ShowActivity
 */
class ShowStateCollector(private val activity: ShowActivity) : FlowCollector<ShowUiState> {
    override suspend fun emit(value: ShowUiState) {
        // 绑定 Flow
        activity.applyShowState(value)
        // 稿件数据已就绪且 mCueWord 尚未初始化时，初始化它
        if (value.cueWord != null && activity.mCueWord == null) {
            // Setting mCueWord before the two calls keeps later emissions out of this block while
            // mCueWord stays non-null.
            activity.mCueWord = value.cueWord
            activity.updateWordFromState(value)
            activity.initListener()
        }
    }
}
