/*
 * Immutable snapshot of the prompter screen. ShowViewModel replaces it through copy, and the
 * defaults apply until a cue word is loaded.
 */
package com.talrator.teleprompter2.viewmodel

import com.talrator.teleprompter2.model.CueWord

/**
 * Setters keep speedLevel within 0 to 10. maxScrollY and scrollPerPage stay at 0 until the screen
 * measures them and reports them back.
 */
data class ShowUiState(
    val cueWord: CueWord? = null,
    val isPlaying: Boolean = false,
    val speedLevel: Int = 5,
    val scrollY: Int = 0,              // 当前滚动偏移量
    val timeSeconds: Int = 0,
    val isLoop: Boolean = false,
    val isTurnWord: Boolean = false,
    val textColorIndex: Int = 7,
    val bgColorIndex: Int = 0,
    val textSize: Int = 16,
    val lineSpace: Int = 5,
    val wordSpace: Int = 0,
    val gravity: Int = 0,
    val isFullScreen: Boolean = true,
    val showFontPanel: Boolean = false,
    val showSpeedPanel: Boolean = false,
    val currentBottomItemIndex: Int = 0,
    val textSetNum: Int = 0,
    val maxScrollY: Int = 0,           // 最大滚动偏移量
    val scrollPerPage: Int = 0         // 每页滚动距离
)
