/*
 * Drives a teleprompter screen from a single ShowUiState flow that holds playback, scroll
 * position, elapsed time and display settings. Every setter replaces the state through update,
 * mostly with its value clamped to a fixed range. loadCueWord fills the state from the repository,
 * and saveCueWord writes the settings back. Playing launches a coroutine that advances scrollY
 * every few milliseconds at a speed-derived pixel rate until it is paused or reaches the bottom.
 * The screen must report maxScrollY and scrollPerPage first, because both start at 0.
 */
package com.talrator.teleprompter2.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrator.teleprompter2.repository.MainRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

const val BLE_TURN_UP = 0
const val BLE_TURN_DOWN = 1

@HiltViewModel
class ShowViewModel @Inject constructor(
    private val repository: MainRepository
) : ViewModel() {

    private val _state = MutableStateFlow(ShowUiState())
    val state: StateFlow<ShowUiState> = _state.asStateFlow()

    /**
     * startOrStopScrollTimer cancels this job before it launches another, so that at most one
     * scroll loop runs.
     */
    private var scrollTimerJob: Job? = null
    /** 累计滚动位置（像素），避免因单帧位移小于 1 像素导致停止滚动 */
    private var scrollYAccum: Float = 0f

    fun loadCueWord(uid: Int) {
        viewModelScope.launch {
            // collectLatest keeps listening, so any later emission reapplies every stored setting
            // over local changes. The empty catch swallows errors and leaves the state as it was.
            repository.findById(uid)
                .catch { }
                .collectLatest { word ->
                    _state.update {
                        it.copy(
                            cueWord = word,
                            speedLevel = word.speed.coerceIn(0, 10),
                            isLoop = word.isLoop,
                            isTurnWord = word.isTurnWord,
                            textColorIndex = word.textColorIndex,
                            bgColorIndex = word.bgColorIndex,
                            textSize = word.textSize,
                            lineSpace = word.lineSpace,
                            wordSpace = word.wordSpace,
                            gravity = word.gravity
                        )
                    }
                }
        }
    }

    fun togglePlay() {
        // isPlaying must change first, because startOrStopScrollTimer reads it to decide whether
        // to launch the loop.
        _state.update { it.copy(isPlaying = !it.isPlaying) }
        startOrStopScrollTimer()
    }

    fun play() {
        _state.update { it.copy(isPlaying = true) }
        startOrStopScrollTimer()
    }

    fun pause() {
        _state.update { it.copy(isPlaying = false) }
        startOrStopScrollTimer()
    }

    fun setSpeedLevel(level: Int) {
        val clamped = level.coerceIn(0, 10)
        _state.update { it.copy(speedLevel = clamped) }
    }

    fun speedUp() {
        // At level 10 this stays at 10, because setSpeedLevel clamps.
        setSpeedLevel(_state.value.speedLevel + 1)
    }

    fun speedDown() {
        setSpeedLevel(_state.value.speedLevel - 1)
    }

    fun setScrollY(y: Int) {
        val maxY = _state.value.maxScrollY.coerceAtLeast(0)
        val clamped = y.coerceIn(0, maxY)
        // Resyncing the accumulator lets a running loop continue from the new position instead of
        // jumping back to its old one.
        scrollYAccum = clamped.toFloat()
        _state.update { it.copy(scrollY = clamped) }
    }

    fun setTimeSeconds(seconds: Int) {
        _state.update { it.copy(timeSeconds = seconds.coerceAtLeast(0)) }
    }

    fun onScrollEndReached() {
        // isPlaying takes the value of isLoop, so a looping script restarts from the top and a
        // non-looping one stops. The timer reloads scrollYAccum from scrollY when it starts.
        _state.update { it.copy(isPlaying = it.isLoop, scrollY = 0, timeSeconds = 0) }
        startOrStopScrollTimer()
    }

    /** 上一页：向上滚动一整页 */
    fun scrollPageUp() {
        val s = _state.value
        // For example, scrollY 300 with a page of 500 gives 0. While scrollPerPage is still 0, the
        // position does not change.
        val newY = (s.scrollY - s.scrollPerPage).coerceAtLeast(0)
        _state.update { it.copy(scrollY = newY) }
    }

    /** 下一页：向下滚动一整页 */
    fun scrollPageDown() {
        val s = _state.value
        val maxY = s.maxScrollY.coerceAtLeast(0)
        // For example, scrollY 800, a page of 500 and maxScrollY 1000 give 1000.
        val newY = (s.scrollY + s.scrollPerPage).coerceAtMost(maxY)
        _state.update { it.copy(scrollY = newY) }
    }

    fun setFullScreen(full: Boolean) {
        // Entering full screen also closes both panels, while leaving it keeps them as they were.
        // toggleFullScreen leaves the panels untouched.
        _state.update { it.copy(isFullScreen = full, showFontPanel = if (full) false else it.showFontPanel, showSpeedPanel = if (full) false else it.showSpeedPanel) }
    }

    fun toggleFullScreen() {
        _state.update { it.copy(isFullScreen = !it.isFullScreen) }
    }

    fun setLoop(loop: Boolean) {
        _state.update { it.copy(isLoop = loop) }
    }

    fun toggleLoop() {
        _state.update { it.copy(isLoop = !it.isLoop) }
    }

    fun setTurnWord(turn: Boolean) {
        _state.update { it.copy(isTurnWord = turn) }
    }

    fun toggleTurnWord() {
        _state.update { it.copy(isTurnWord = !it.isTurnWord) }
    }

    fun setTextColorIndex(index: Int) {
        _state.update { it.copy(textColorIndex = index.coerceIn(0, 7)) }
    }

    fun setBgColorIndex(index: Int) {
        _state.update { it.copy(bgColorIndex = index.coerceIn(0, 7)) }
    }

    fun setTextSize(size: Int) {
        _state.update { it.copy(textSize = size.coerceIn(10, 50)) }
    }

    fun textSizeUp() {
        Log.e("TEST", "textSizeUp")
        setTextSize(_state.value.textSize + 1)
    }

    fun textSizeDown() {
        Log.e("TEST", "textSizeDown")
        setTextSize(_state.value.textSize - 1)
    }

    fun setLineSpace(space: Int) {
        _state.update { it.copy(lineSpace = space.coerceIn(0, 20)) }
    }

    fun setWordSpace(space: Int) {
        _state.update { it.copy(wordSpace = space.coerceIn(0, 6)) }
    }

    fun setGravity(g: Int) {
        _state.update { it.copy(gravity = g.coerceIn(0, 1)) }
    }

    /** 通过 delta 在 0/1 之间切换 */
    fun changeGravityDelta(delta: Int) {
        _state.update {
            // mod, unlike %, never goes negative: gravity 0 with delta -1 gives 1.
            val newGravity = (it.gravity + delta).mod(2)
            it.copy(gravity = newGravity)
        }
    }

    fun setShowFontPanel(show: Boolean) {
        // The font and speed panels exclude each other: showing one hides the other, but hiding
        // one leaves the other alone.
        _state.update { it.copy(showFontPanel = show, showSpeedPanel = if (show) false else it.showSpeedPanel) }
    }

    fun setShowSpeedPanel(show: Boolean) {
        _state.update { it.copy(showSpeedPanel = show, showFontPanel = if (show) false else it.showFontPanel) }
    }

    fun setCurrentBottomItemIndex(index: Int) {
        _state.update { it.copy(currentBottomItemIndex = index.coerceIn(0, 6)) }
    }

    fun selectNextBottomItem() {
        _state.update { it.copy(currentBottomItemIndex = (it.currentBottomItemIndex + 1) % 7) }
    }

    fun selectPrevBottomItem() {
        // Adding 6 modulo 7 steps back one item with wraparound, so index 0 goes to 6.
        _state.update { it.copy(currentBottomItemIndex = (it.currentBottomItemIndex + 6) % 7) }
    }

    /** 切换到第 num 套文稿 */
    fun setTextSetNum(num: Int) {
        // Not clamped, unlike the prev and next steps, which wrap within 0 to 5. From 8, for
        // example, next gives 3.
        _state.update { it.copy(textSetNum = num) }
    }

    /** 上一套 (idx+5)%6 */
    fun textSetNumPrev() {
        _state.update { it.copy(textSetNum = (it.textSetNum + 5) % 6) }
    }

    /** 下一套 (idx+1)%6 */
    fun textSetNumNext() {
        _state.update { it.copy(textSetNum = (it.textSetNum + 1) % 6) }
    }

    /** 由画面测量后回写，用于滚动到底判断 */
    fun setMaxScrollY(max: Int) {
        _state.update { it.copy(maxScrollY = max.coerceAtLeast(0)) }
    }

    /** 单页滚动距离（像素），上一页/下一页 = 当前Y ± scrollPerPage */
    fun setScrollPerPage(page: Int) {
        _state.update { it.copy(scrollPerPage = page.coerceAtLeast(0)) }
    }

    /** 将当前文稿设置（速度、字体、字号等）更新到数据库 */
    fun saveCueWord() {
        val s = _state.value
        // Nothing is saved without a loaded word. The CueWord held in state is changed in place,
        // so it carries the new values before the write finishes.
        val cueWord = s.cueWord ?: return
        cueWord.speed = s.speedLevel
        cueWord.textSize = s.textSize
        cueWord.lineSpace = s.lineSpace
        cueWord.wordSpace = s.wordSpace
        cueWord.textColorIndex = s.textColorIndex
        cueWord.bgColorIndex = s.bgColorIndex
        cueWord.isLoop = s.isLoop
        cueWord.isTurnWord = s.isTurnWord
        cueWord.gravity = s.gravity
        // The database write runs on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateCueWord(cueWord)
        }
    }

    /** 滚动位置与计时归零 */
    fun resetScroll() {
        // Zeroing the accumulator as well makes a running loop continue from the top instead of
        // restoring its old position.
        scrollYAccum = 0f
        _state.update { it.copy(scrollY = 0, timeSeconds = 0) }
    }

    /**
     * 匀速滚动：固定速度 50~320 px/s（线性），不随 maxScrollY 变化。
     */
    private fun speedLevelToPxPerSec(level: Int): Float {
        val L = level.coerceIn(0, 10)
        if (L == 0) return 0f
        // Level 1 gives 77 px/s and level 10 gives 320 px/s. Level 0 keeps playback running
        // without moving the text.
        return 50f + L * 27f
    }

    /** 滚动累加采用固定步长，总移动量 = pxPerSec * 总时间（与 maxScrollY 无关） */
    private fun startOrStopScrollTimer() {
        // Cancelling first is what stops playback. When isPlaying is false, nothing new is
        // launched.
        scrollTimerJob?.cancel()
        if (!_state.value.isPlaying) return

        val snap = _state.value
        // The loop resumes from the current scrollY and timeSeconds, so play continues where pause
        // left off. Because timeSeconds holds whole seconds, any fraction of a second is dropped.
        scrollYAccum = snap.scrollY.toFloat()
        var totalMs = snap.timeSeconds * 1000L
        val pollMs = 4L

        var lastTime = System.currentTimeMillis()
        scrollTimerJob = viewModelScope.launch {
            delay(pollMs)
            while (true) {
                val s = _state.value
                if (!s.isPlaying) break
                val now = System.currentTimeMillis()
                // Capping each step at 100 ms stops a delayed tick from making the text jump. A
                // 500 ms gap, for example, moves the text and the clock by only 100 ms worth.
                val deltaMs = (now - lastTime).coerceAtMost(100L)
                lastTime = now
                totalMs += deltaMs
                val pxPerSec = speedLevelToPxPerSec(s.speedLevel)
                // At level 5 (185 px/s), a 4 ms tick adds 0.74 px. The float accumulator keeps
                // these sub-pixel steps instead of losing them to rounding each tick.
                val dy = pxPerSec * (deltaMs / 1000f)
                scrollYAccum += dy
                val maxY = s.maxScrollY.coerceAtLeast(0)
                val newY = scrollYAccum.toInt().coerceIn(0, maxY)
                // The maxY > 0 check stops an unmeasured or short script, whose maxScrollY is 0,
                // from counting as finished on the first tick.
                val reachedBottom = newY >= maxY && maxY > 0
                if (reachedBottom) {
                    scrollYAccum = 0f
                    _state.update {
                        it.copy(
                            scrollY = 0,
                            timeSeconds = 0,
                            isPlaying = it.isLoop
                        )
                    }
                    // Called from inside the loop, this cancels the loop's own job and, when
                    // looping, launches a fresh one. The break then ends this coroutine, which has
                    // no suspension point left.
                    startOrStopScrollTimer()
                    break
                }
                _state.update {
                    it.copy(
                        scrollY = newY,
                        timeSeconds = (totalMs / 1000).toInt()
                    )
                }
                delay(pollMs)
            }
        }
    }

    override fun onCleared() {
        // Stops the scroll loop when the view model is cleared.
        scrollTimerJob?.cancel()
        super.onCleared()
    }
}
