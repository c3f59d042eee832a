/*
 * Runs a teleprompter screen: it loads one cue text by the "uid" extra through ShowViewModel,
 * collects the view model's state, and draws that state into a scrolling text view, its font and
 * colour settings, the side panels and the bottom buttons. Input comes from on-screen listeners,
 * from BLE byte packets passed on by BleController while the screen is resumed, and from a
 * broadcast receiver registered in onCreate. Both remote paths end in handleBleType, which turns a
 * type code plus x/y steps into view-model calls and view changes. The view model owns the state;
 * the activity holds only the view arrays built once the cue word arrives, one debounce timestamp
 * shared by every throttled remote action, and a main-thread Handler for end-of-scroll and jump
 * messages. Going back saves the text and returns its settings as result extras.
 */
package com.talrator.teleprompter2.ui.show

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.clj.fastble.data.BleDevice
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.ble.BleController
import com.talrator.teleprompter2.databinding.ActivityShowBinding
import com.talrator.teleprompter2.model.CueWord
import com.talrator.teleprompter2.util.EdgeToEdgeHelper
import com.talrator.teleprompter2.viewmodel.ShowUiState
import com.talrator.teleprompter2.viewmodel.ShowViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class ShowActivity : Hilt_ShowActivity() {
    val TAG: String = "lhh"

    /**
     * Inflated on first access. onCreate touches it first through setContentView, so every later
     * view lookup works on that one inflated tree.
     */
    private val mBinding: ActivityShowBinding by lazy { ActivityShowBinding.inflate(layoutInflater) }
    /**
     * Bound to this activity's ViewModelStore, so the state outlives the recreation caused by the
     * rotation buttons; the Bundle written in onSaveInstanceState covers restores that start from
     * scratch.
     */
    private val showViewModel: ShowViewModel by viewModels()
    /**
     * Cue id read from the "uid" extra (0 if absent), passed to loadCueWord and echoed back in the
     * result intent.
     */
    var uid = 0
    /**
     * Eight colours, looked up by textColorIndex and bgColorIndex modulo 8; the order matches the
     * swatch views in mTextColorArray and mBgColorArray.
     */
    lateinit var mColorArray: Array<Int>
    /**
     * Created on first use. onDestroy clears its messages, so it is built there if nothing was
     * sent earlier.
     */
    private val mTimeHandler: TimeHandler by lazy { TimeHandler(this@ShowActivity) }
    /**
     * handleBleType repeats these maxima as literals (50, 6, 20), while its lower limit for font
     * size is 10 rather than the 1 below.
     */
    var mMaxValueArray = arrayOf(50, 6, 20)//字体大小/字间距/行间距 最大值
    var mMinValueArray = arrayOf(1, 0, 0)//字体大小/字间距/行间距 最小值
    /**
     * The seven bottom-bar buttons, in the same order as the currentBottomItemIndex cases 0..6 of
     * handleBleType type 1. It is only assigned in updateWordFromState, so applyShowState checks
     * isInitialized before reading it.
     */
    lateinit var mBtnArray: Array<ImageView>
    /**
     * Labels for the first five textSetNum entries (size, letter spacing, line spacing, text
     * colour, background colour); entry 5, alignment, has no label.
     */
    lateinit var mTextSetArray: Array<TextView>
    lateinit var mTextColorArray: Array<View>
    lateinit var mBgColorArray: Array<View>
    lateinit var mTextSetSbArray: Array<SeekBar>
    /**
     * Holds size, letter spacing and line spacing in the same order as mTextSetSbArray;
     * applyFontPanelFromState keeps it in step with the state.
     */
    lateinit var mTextSetSbDataArray: Array<Int>
    var mCueWord: CueWord? = null
    /**
     * Highlighted icons, in bottom-button order; mBtnResArray below holds the plain ones in the
     * same order.
     */
    lateinit var mBtnResSelectorArray: Array<Int>
    lateinit var mBtnResArray: Array<Int>
    var mTextColorIndex = 7
    var mBgColorIndex = 0
    /**
     * -1 until updateWordFromState runs. In Kotlin -1 % 8 is -1, so setTextColor's getOrNull(-1)
     * returns null and nothing is deselected on a first pick.
     */
    var mLastTextColorIndex = -1
    var mLastBgColorIndex = -1
    /**
     * Time of the last call that timeControl let through. All throttled remote actions share it,
     * so one accepted action blocks every kind of action for the next window.
     */
    var mTimeRange: Long = 0L
    /**
     * handleBleCommand drops every packet that arrives before this wall-clock time.
     */
    private var bleIgnoreUntilMs = 0L

    /**
     * Of the callbacks, only the connection state and incoming data do anything here.
     */
    private val bleListener = object : BleController.Listener {
        override fun onConnectionState(connected: Boolean) {
            if (connected) {
                // After each connect, data that arrives within the next 800 ms is ignored.
                bleIgnoreUntilMs = System.currentTimeMillis() + 800
            }
        }

        override fun onDeviceFound(device: BleDevice) {}

        override fun onSearchState(searching: Boolean) {}

        override fun onSearchNotFound() {}

        override fun onBleData(data: ByteArray) {
            handleBleCommand(data)
        }
    }

    /**
     * Null until the first applyShowState, so that call always applies the system bars; after that
     * they are reapplied only when the full-screen flag changes.
     */
    private var appliedFullScreen: Boolean? = null

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on gaining and on losing focus alike, so the fl view stays hidden once the window
        // first gets focus.
        mBinding.fl.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Remote data is handled only while resumed; onPause removes the listener again.
        BleController.setListener(bleListener)
    }

    override fun onPause() {
        super.onPause()
        BleController.setListener(null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        EdgeToEdgeHelper.apply(
            this,
            mBinding.root,
            mBinding.llTitle,
            mBinding.llBottom
        )
        // Uses the view model's current flag before any saved flag is restored; applyShowState
        // applies the bars again if the flag it sees differs from appliedFullScreen.
        EdgeToEdgeHelper.applyShowSystemBars(this, showViewModel.state.value.isFullScreen)
        // keepScreenOn on the text area keeps the display awake while that view is shown.
        mBinding.rlWord.keepScreenOn = true
        if (savedInstanceState != null) {
            // Only present after recreation; the keys match those written in onSaveInstanceState.
            showViewModel.setCurrentBottomItemIndex(savedInstanceState.getInt("position"))
            showViewModel.setFullScreen(savedInstanceState.getBoolean("isAllScreen"))
            val savedY = savedInstanceState.getInt("scroll_y")
            val savedWordH = savedInstanceState.getInt("word_h")
            val savedTimes = savedInstanceState.getInt("times")
            val savedIsPlay = savedInstanceState.getBoolean("isPlay", false)
            // Deferred until after layout, because lineCount is only known once the restored text
            // has been measured.
            mBinding.scrollView.post {
                val nowWordH = mBinding.bodyTextTv.lineCount * mBinding.bodyTextTv.lineHeight
                // The saved offset is scaled by the ratio of text heights, since a new orientation
                // wraps lines differently. Example: saved 1200 of a 4000 px text that is now 2000
                // px gives 600. Long math keeps the product from overflowing; an unknown saved
                // height falls back to the top.
                val rescaledY = if (savedWordH > 0) (savedY.toLong() * nowWordH / savedWordH).toInt() else 0
                showViewModel.setScrollY(rescaledY)
                showViewModel.setTimeSeconds(savedTimes)
                if (savedIsPlay) showViewModel.play()
                mBinding.scrollView.smoothScrollTo(0, rescaledY)
                mBinding.timeTv.text = formatTime(savedTimes)
            }
        }
        // Unlike the BLE listener, this receiver stays registered from creation until onDestroy,
        // including while paused.
        registerBroadcast()
        mColorArray = arrayOf(
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.red),
            ContextCompat.getColor(this, R.color.yellow),
            ContextCompat.getColor(this, R.color.blue),
            ContextCompat.getColor(this, R.color.orange_E05F36),
            ContextCompat.getColor(this, R.color.cyan),
            ContextCompat.getColor(this, R.color.purple),
            ContextCompat.getColor(this, R.color.black)
        )
        mBtnResSelectorArray = arrayOf(
            R.drawable.font_orange,
            R.drawable.speed_orange,
            R.drawable.anew_orange,
            R.drawable.scroll_page_up_orange,
            R.drawable.scroll_page_down_orange,
            R.drawable.screen_trun_orange,
            R.drawable.turn_orange
        )
        mBtnResArray = arrayOf(
            R.drawable.font,
            R.drawable.speed,
            R.drawable.anew,
            R.drawable.scroll_page_up,
            R.drawable.scroll_page_down,
            R.drawable.screen_trun,
            R.drawable.turn
        )

        // 获取跳转过来的值
        uid = intent.getIntExtra("uid", 0)
        showViewModel.loadCueWord(uid)
        // 渲染界面
        lifecycleScope.launch {
            // Runs in lifecycleScope, so collection keeps going until the activity is destroyed,
            // including while stopped.
            showViewModel.state.collect(ShowStateCollector(this@ShowActivity))
        }

        // 设置底部 view 为一屏幕的高度

        var mLayoutParams: LinearLayout.LayoutParams? = null
        // 判断虚拟按键是否开启
        if (BarUtils.isNavBarVisible(this)) {
            // A 1 px wide spacer nearly a screen tall below the text, so the last lines can scroll
            // up instead of stopping at the bottom edge. Example: a 2400 px screen with a 130 px
            // nav bar and 160 dp = 480 px at density 3 gives 1790 px.
            mLayoutParams = LinearLayout.LayoutParams(
                1,
                ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight() - ConvertUtils.dp2px(
                    160F
                )
            )
        } else {
            mLayoutParams = LinearLayout.LayoutParams(
                1,
                ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(
                    160F
                )
            )
        }
        // The spacer only has a nav-bar-adjusted height when it is laid out after onCreate's first
        // check; a later change in nav bar visibility does not resize it.
        mBinding.viewSpace.layoutParams = mLayoutParams
        // 滚动视图
        mBinding.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            showViewModel.setScrollY(scrollY)
            // Content height is the scroll view's single child. End is reached when the bottom of
            // the viewport meets it. Example: content 3000, viewport 1000, scrollY 2000 reaches
            // the end.
            val contentHeight = mBinding.scrollView.getChildAt(0)?.height ?: 0
            if (contentHeight > 0 && scrollY + mBinding.scrollView.height >= contentHeight) {
                showViewModel.onScrollEndReached()
                if (!showViewModel.state.value.isLoop) {
                    // Sent on every scroll event at the end while not looping; the handler resets
                    // the play icon and resyncs position and time.
                    mTimeHandler.sendEmptyMessage(SMOOTH_END)
                }
            }
        })
        // 行间距设置
        mBinding.spaceSb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // No fromUser check, so setting progress from code (updateWordFromState,
                // applyFontPanelFromState) also writes the value back to the view model.
                showViewModel.setLineSpace(progress)
                // The progress is added as extra pixels between lines; the multiplier stays 1.
                mBinding.bodyTextTv.setLineSpacing(progress.toFloat(), 1f)
                mBinding.tvTextHangValue.text = "$progress"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // 重置
        mBinding.resetImg.setOnClickListener {
            showViewModel.resetScroll()
            mBinding.scrollView.smoothScrollTo(0, 0)
            mBinding.timeTv.text = formatTime(0)
        }
        // 播放 暂停
        mBinding.playImg.setOnClickListener {
            showViewModel.togglePlay()
        }
        // 速度设置
        mBinding.speedSb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user count, so applyShowState setting progress from the state
                // does not feed back into the view model; the value is clamped to 0..10.
                if (fromUser) {
                    val level = progress.coerceIn(0, 10)
                    showViewModel.setSpeedLevel(level)
                    mBinding.tvSpeedValue.text = "$level"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // 字体
        mBinding.fontImg.setOnClickListener {
            // Flips the flag, then reads it back to decide which views to draw.
            showViewModel.setShowFontPanel(!showViewModel.state.value.showFontPanel)
            if (showViewModel.state.value.showFontPanel) {
                mBinding.svBottom.visibility = View.VISIBLE
                mBinding.speedLl.visibility = View.GONE
                mBinding.fontLl.visibility = View.VISIBLE
                mBinding.speedImg.setImageResource(R.drawable.speed)
                mBinding.fontImg.setImageResource(R.drawable.font_orange)
            } else {
                mBinding.svBottom.visibility = View.GONE
                mBinding.fontLl.visibility = View.GONE
                mBinding.fontImg.setImageResource(R.drawable.font)
            }
        }
        // 字体大小
        mBinding.fontSizeSb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Keeps textSizeExtra equal to the slider, so textSizeChange steps from the value
                // last shown.
                textSizeExtra = progress
                showViewModel.setTextSize(progress)
                mBinding.bodyTextTv.setTextSize(progress.toFloat())
                mBinding.tvTextSizeValue.text = "$progress"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // 字间距
        mBinding.wordSpaceSb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                showViewModel.setWordSpace(progress)
                mBinding.bodyTextTv.setSpacing(progress.toFloat())
                mBinding.tvTextRangeValue.text = "$progress"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // 速度面板
        mBinding.speedImg.setOnClickListener {
            showViewModel.setShowSpeedPanel(!showViewModel.state.value.showSpeedPanel)
            if (showViewModel.state.value.showSpeedPanel) {
                // Opening the speed panel closes the font panel in the state as well as on screen.
                showViewModel.setShowFontPanel(false)
                mBinding.svBottom.visibility = View.VISIBLE
                mBinding.speedLl.visibility = View.VISIBLE
                mBinding.fontLl.visibility = View.GONE
                mBinding.fontImg.setImageResource(R.drawable.font)
                mBinding.speedImg.setImageResource(R.drawable.speed_orange)
            } else {
                mBinding.speedLl.visibility = View.GONE
                mBinding.svBottom.visibility =
                    if (showViewModel.state.value.showFontPanel) View.VISIBLE else View.GONE
                mBinding.speedImg.setImageResource(R.drawable.speed)
            }
        }
        // 是否循环
        mBinding.anew.setOnClickListener {
            showViewModel.toggleLoop()
        }
        // 向上按页滚动
        mBinding.scrollPageUpImg.setOnClickListener {
            scrollPageUp()
        }
        // 向下按页滚动
        mBinding.scrollPageDownImg.setOnClickListener {
            scrollPageDown()
        }
        // 屏幕翻转
        mBinding.ivScreenTurn.setOnClickListener {
            // Saved before changing orientation, because the change can recreate the activity.
            saveWordStatus()
            // Cycles portrait (or unspecified) → landscape → reverse landscape → portrait; any
            // other requested value is left as is.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            ) {
                // 翻转为横屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                // 翻转为竖屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        // 文字翻转
        mBinding.ivWordTurn.setOnClickListener {
            showViewModel.toggleTurnWord()
        }
        // 返回键
        mBinding.backImg.setOnClickListener {
            // Goes through onBackPressed so the result intent is built and the text saved.
            onBackPressed()
        }
    }

    fun saveWordStatus() {
        showViewModel.saveCueWord()
    }

    @SuppressLint("SetTextI18n")
    internal fun applyShowState(s: ShowUiState) {
        mBinding.scrollView.scrollTo(0, s.scrollY)
        mBinding.timeTv.text = formatTime(s.timeSeconds)
        mBinding.playImg.setImageResource(if (s.isPlaying) R.drawable.paurse else R.drawable.play)
        // Setting progress from code reaches the speed listener with fromUser false, which ignores
        // it.
        mBinding.speedSb.progress = s.speedLevel
        mBinding.tvSpeedValue.text = "${s.speedLevel}"
        mBinding.llTitle.visibility = if (s.isFullScreen) View.GONE else View.VISIBLE
        mBinding.llBottom.visibility = if (s.isFullScreen) View.GONE else View.VISIBLE
        if (appliedFullScreen != s.isFullScreen) {
            appliedFullScreen = s.isFullScreen
            EdgeToEdgeHelper.applyShowSystemBars(this, s.isFullScreen)
        }
        mBinding.svBottom.visibility =
            if (!s.isFullScreen && (s.showFontPanel || s.showSpeedPanel)) View.VISIBLE else View.GONE
        mBinding.fontLl.visibility = if (s.showFontPanel) View.VISIBLE else View.GONE
        mBinding.speedLl.visibility = if (s.showSpeedPanel) View.VISIBLE else View.GONE
        mBinding.anew.setImageResource(if (s.isLoop) R.drawable.loop_orange else R.drawable.loop)
        mBinding.ivWordTurn.setImageResource(if (s.isTurnWord) R.drawable.turn_orange else R.drawable.turn)
        // 更新选中状态
        if (::mBtnArray.isInitialized && mBtnArray.size > s.currentBottomItemIndex && s.currentBottomItemIndex >= 0) {
            mBtnArray.forEachIndexed { index, imageView ->
                imageView.isSelected = index == s.currentBottomItemIndex
            }
        }
        // Gravity 0 aligns to start; every other value centres.
        mBinding.bodyTextTv.gravity= if (s.gravity == 0) Gravity.START else Gravity.CENTER
        // 翻转
        mBinding.scrollView.scaleX = if (s.isTurnWord) -1f else 1f

    }

    /**
     * Returns until the cue word is loaded. ShowStateCollector runs it once, when the cue word
     * first arrives, and builds the view arrays then.
     */
    internal fun updateWordFromState(s: ShowUiState) {
        val word = s.cueWord ?: return
        // Synced so textSizeChange starts from the loaded size.
        textSizeExtra = s.textSize
        mBinding.run {
            bodyTextTv.text = word.body
            bodyTextTv.setTextSize(s.textSize.toFloat())
            bodyTextTv.setSpacing(s.wordSpace.toFloat())
            // 文字缩放
            tvTextSizeValue.text = "${s.textSize}"
            //速度大小
            speedSb.progress = s.speedLevel
            tvSpeedValue.text = "${s.speedLevel}"
            // 文字大小
            fontSizeSb.progress = s.textSize
            // 行间距
            // Set here too: after a recreate this runs before the slider's listener is attached.
            bodyTextTv.setLineSpacing(s.lineSpace.toFloat(), 1f)
            // Setting progress here fires the slider listeners that have no fromUser check, which
            // store the same values in the view model again.
            spaceSb.progress = s.lineSpace
            tvTextHangValue.text = "${s.lineSpace}"
            // 字间距
            wordSpaceSb.progress = s.wordSpace
            tvTextRangeValue.text = "${s.wordSpace}"
            tvSpeed.isSelected = true

            // The modulo keeps non-negative indices inside the eight colours; for example 10 maps
            // to red at index 2.
            bodyTextTv.setTextColor(mColorArray[s.textColorIndex % 8])
            rlWord.setBackgroundColor(mColorArray[s.bgColorIndex % 8])
            mLastBgColorIndex = s.bgColorIndex
            mLastTextColorIndex = s.textColorIndex
            // The arrays are built here, not in onCreate, so they exist only after the cue word
            // has loaded; setTextColor, setBgColor and the font-panel code rely on that.
            mBtnArray =
                arrayOf(
                    fontImg,
                    speedImg,
                    anew,
                    scrollPageUpImg,
                    scrollPageDownImg,
                    ivScreenTurn,
                    ivWordTurn
                )
            fontImg.isSelected = true
            mTextSetArray = arrayOf(
                tvTextsize, tvTextRange, tvHangRange, tvTextColor, tvBgColor
            )
            mTextSetSbArray = arrayOf(fontSizeSb, wordSpaceSb, spaceSb)
            mTextSetSbDataArray = arrayOf(s.textSize, s.wordSpace, s.lineSpace)

            mTextColorArray = arrayOf(
                includeTextColor.viewWhite,
                includeTextColor.viewRed,
                includeTextColor.viewYellow,
                includeTextColor.viewBlue,
                includeTextColor.viewOrange,
                includeTextColor.viewCyan,
                includeTextColor.viewPurple,
                includeTextColor.viewBlack
            )
            mBgColorArray = arrayOf(
                includeBgColor.viewWhite,
                includeBgColor.viewRed,
                includeBgColor.viewYellow,
                includeBgColor.viewBlue,
                includeBgColor.viewOrange,
                includeBgColor.viewCyan,
                includeBgColor.viewPurple,
                includeBgColor.viewBlack
            )
            // 默认选中
            tvTextsize.isSelected = true
            mTextColorArray[s.textColorIndex % 8].isSelected = true
            mBgColorArray[s.bgColorIndex % 8].isSelected = true
        }
        // Called after the new text is set, so the posted measurement of the maximum scroll sees
        // the laid-out text.
        setScrollPerPageDis()
    }

    @Deprecated("Use updateWordFromState(ShowUiState)", ReplaceWith("updateWordFromState(showViewModel.state.value)"))
    fun updateWord(savedInstanceState: Bundle?) {
        // The Bundle argument is ignored; everything comes from the current state.
        updateWordFromState(showViewModel.state.value)
    }

    /**
     * Shows seconds as hh:mm:ss, with hours wrapping at 24. Example: 3725 gives 01:02:05, and
     * 90000 (25 h) gives 01:00:00.
     */
    private fun formatTime(times: Int): String {
        val second = times % 60
        val minute = (times / 60) % 60
        val hour = (times / 3600) % 24
        return String.format("%02d:%02d:%02d", hour, minute, second)
    }

    /**
     * Does nothing at the top. Otherwise the view model moves scrollY, and the view animates to
     * whatever value the state holds afterwards.
     */
    private fun scrollPageUp() {
        val s = showViewModel.state.value
        if (s.scrollY == 0) return
        showViewModel.scrollPageUp()
        mBinding.scrollView.smoothScrollTo(0, showViewModel.state.value.scrollY)
    }

    private fun scrollPageDown() {
        val s = showViewModel.state.value
        // The check is made only once maxScrollY is known (> 0). Example: scrollY 1500, page 600,
        // max 2000 gives 2100 > 2000, so it does nothing.
        if (s.scrollY + s.scrollPerPage > s.maxScrollY && s.maxScrollY > 0) return
        showViewModel.scrollPageDown()
        mBinding.scrollView.smoothScrollTo(0, showViewModel.state.value.scrollY)
    }

    @SuppressLint("SetTextI18n")
    fun initListener() {
        // 滚动区域点击
        mBinding.llScrollview.setOnClickListener {
            showViewModel.toggleFullScreen()
            if (showViewModel.state.value.isFullScreen) {
                mBinding.svBottom.visibility = View.GONE
                mBinding.llTitle.visibility = View.GONE
                mBinding.llBottom.visibility = View.GONE
                mBinding.speedLl.visibility = View.GONE
                mBinding.fontLl.visibility = View.GONE
            } else {
                mBinding.llTitle.visibility = View.VISIBLE
                mBinding.llBottom.visibility = View.VISIBLE
            }
            // Page height depends on whether the title and bottom bars are shown, so it is
            // recomputed after every toggle.
            setScrollPerPageDis()
        }
        mBinding.includeTextColor.viewWhite.setOnClickListener {
            showViewModel.setTextColorIndex(0)
            setTextColor(0)
        }
        mBinding.includeTextColor.viewRed.setOnClickListener {
            showViewModel.setTextColorIndex(1)
            setTextColor(1)
        }
        mBinding.includeTextColor.viewYellow.setOnClickListener {
            showViewModel.setTextColorIndex(2)
            setTextColor(2)
        }
        mBinding.includeTextColor.viewBlue.setOnClickListener {
            showViewModel.setTextColorIndex(3)
            setTextColor(3)
        }
        mBinding.includeTextColor.viewOrange.setOnClickListener {
            showViewModel.setTextColorIndex(4)
            setTextColor(4)
        }
        mBinding.includeTextColor.viewCyan.setOnClickListener {
            showViewModel.setTextColorIndex(5)
            setTextColor(5)
        }
        mBinding.includeTextColor.viewPurple.setOnClickListener {
            showViewModel.setTextColorIndex(6)
            setTextColor(6)
        }
        mBinding.includeTextColor.viewBlack.setOnClickListener {
            showViewModel.setTextColorIndex(7)
            setTextColor(7)
        }

        mBinding.includeBgColor.viewWhite.setOnClickListener {
            showViewModel.setBgColorIndex(0)
            setBgColor(0)
        }
        mBinding.includeBgColor.viewRed.setOnClickListener {
            showViewModel.setBgColorIndex(1)
            setBgColor(1)
        }
        mBinding.includeBgColor.viewYellow.setOnClickListener {
            showViewModel.setBgColorIndex(2)
            setBgColor(2)
        }
        mBinding.includeBgColor.viewBlue.setOnClickListener {
            showViewModel.setBgColorIndex(3)
            setBgColor(3)
        }
        mBinding.includeBgColor.viewOrange.setOnClickListener {
            showViewModel.setBgColorIndex(4)
            setBgColor(4)
        }
        mBinding.includeBgColor.viewCyan.setOnClickListener {
            showViewModel.setBgColorIndex(5)
            setBgColor(5)
        }
        mBinding.includeBgColor.viewPurple.setOnClickListener {
            showViewModel.setBgColorIndex(6)
            setBgColor(6)
        }
        mBinding.includeBgColor.viewBlack.setOnClickListener {
            showViewModel.setBgColorIndex(7)
            setBgColor(7)
        }

    }

    /**
     * Un-highlights the previous swatch, records the new index, then paints and highlights it. It
     * reads mTextColorArray, which exists only after updateWordFromState has run.
     */
    private fun setTextColor(index: Int) {
        mTextColorArray.getOrNull(mLastTextColorIndex % 8)?.isSelected = false
        mLastTextColorIndex = index
        mBinding.bodyTextTv.setTextColor(mColorArray[index % 8])
        mTextColorArray.getOrNull(index % 8)?.isSelected = true
    }

    private fun setBgColor(index: Int) {
        mBgColorArray.getOrNull(mLastBgColorIndex % 8)?.isSelected = false
        mLastBgColorIndex = index
        mBinding.rlWord.setBackgroundColor(mColorArray[index % 8])
        mBgColorArray.getOrNull(index % 8)?.isSelected = true
    }

    /**
     * Redraws size, spacing, colours and swatch highlights from the current state after a remote
     * adjustment. Setting slider progress here fires their listeners, which store the same values
     * again.
     */
    private fun applyFontPanelFromState() {
        // Until the cue word has loaded there is no panel to update; updateWordFromState then
        // draws from the state.
        if (!::mTextColorArray.isInitialized) return
        val s = showViewModel.state.value
        mBinding.run {
            bodyTextTv.setTextSize(s.textSize.toFloat())
            tvTextSizeValue.text = "${s.textSize}"
            fontSizeSb.progress = s.textSize
            bodyTextTv.setSpacing(s.wordSpace.toFloat())
            tvTextRangeValue.text = "${s.wordSpace}"
            wordSpaceSb.progress = s.wordSpace
            bodyTextTv.setLineSpacing(s.lineSpace.toFloat(), 1f)
            tvTextHangValue.text = "${s.lineSpace}"
            spaceSb.progress = s.lineSpace
            bodyTextTv.setTextColor(mColorArray[s.textColorIndex % 8])
            rlWord.setBackgroundColor(mColorArray[s.bgColorIndex % 8])
            mTextColorArray.forEachIndexed { i, v -> v.isSelected = i == s.textColorIndex % 8 }
            mBgColorArray.forEachIndexed { i, v -> v.isSelected = i == s.bgColorIndex % 8 }
        }
        // Keeps the parallel value array equal to what the sliders now show.
        mTextSetSbDataArray[0] = s.textSize
        mTextSetSbDataArray[1] = s.wordSpace
        mTextSetSbDataArray[2] = s.lineSpace
    }

    override fun onBackPressed() {
        // Forced back to portrait before finishing, whatever the current rotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val s = showViewModel.state.value
        val word = s.cueWord
        saveWordStatus()
        val intent = Intent()
        // A cue word that has not loaded yet gives empty body and title.
        intent.putExtra("body", word?.body ?: "")
        intent.putExtra("title", word?.title ?: "")
        intent.putExtra("speed", s.speedLevel)
        intent.putExtra("textSize", s.textSize)
        intent.putExtra("lineSpace", s.lineSpace)
        intent.putExtra("wordSpace", s.wordSpace)
        intent.putExtra("text_color_index", s.textColorIndex)
        intent.putExtra("bg_color_index", s.bgColorIndex)
        intent.putExtra("uid", uid)
        intent.putExtra("is_loop", s.isLoop)
        intent.putExtra("is_turn_word", s.isTurnWord)
        intent.putExtra("gravity", s.gravity)
        // Uses the companion's resultCode (3333) as the result code, not RESULT_OK.
        setResult(resultCode, intent)
        finish()
    }

    companion object {
        /**
         * TIME_LIMIT is the 300 ms window for discrete remote actions; SMOOTH_END and UPDATE_TIME
         * are Handler message codes, while TimeHandler also handles the literal codes 3 and 5.
         */
        val resultCode = 3333
        val TIME_LIMIT = 300
        val SMOOTH_END = 2
        val UPDATE_TIME = 1
    }

    /**
     * Mirror of the shown font size that textSizeChange and TimeHandler's message 5 step from; the
     * size slider and updateWordFromState update it.
     */
    var textSizeExtra = 0
    var isReverse = false
    var isImage = false
    var isShowFont = false
    var isShowSpeed = false
    // 广播接收者
    var mBleMeesageBroadcastReceiver: BleMessageBroadcastReceiver? = null

    /**
     * Extras that are missing read as 0, so an intent with none of them is handled as type 0 with
     * x 0 and y 0.
     */
    inner class BleMessageBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val type = intent.getIntExtra("type", 0)//控制哪个指令触发，再次区分左右滑动
            val x = intent.getIntExtra("stepX", 0)//x轴左边滑动幅度
            val y = intent.getIntExtra("stepY", 0)//y轴滑动幅度
            handleBleType(type, x, y)
        }
    }

    override fun onDestroy() {
        // Pending messages are removed first, so no queued SMOOTH_END runs after the views are
        // torn down.
        mTimeHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        // The flag makes unregistering happen at most once.
        if (isReceiverRegistered) {
            mBleMeesageBroadcastReceiver?.let {
                unregisterReceiver(it)
                isReceiverRegistered = false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleBleType(type: Int, x: Int, y: Int) {
        // x==0表示左滑动得地方
        // x==1表示右滑动得地方
        Log.e("TEST", "type: $type, stepX: $x, stepY: $y")
        val s = showViewModel.state.value
        when (type) {
            0 -> {
                // 全屏状态
                if (s.isFullScreen) {
                    // 滑动时，如果正在播放，则改变播放速度
                    if (y == 0) {
                        // Y 轴正方向
                        if (!s.isPlaying) return
                        if (!timeControl(100)) return
                        showViewModel.speedUp()
                    } else if (y == 1) {
                        if (!s.isPlaying) return
                        if (!timeControl(100)) return
                        showViewModel.speedDown()
                    } else if (x == 0 || x == 1) {
                        if (x == 0) showViewModel.textSizeUp() else showViewModel.textSizeDown()
                        applyFontPanelFromState()
                        setScrollPerPageDis()
                    }
                    return
                } else {
                    if (mBinding.fontLl.isVisible) {
                        if (x >= 0) {
                            //左右滑动时，根据当前调节选择的功能 设置其功能
                            // 取模后的索引值
                            val currentIndex = s.textSetNum % 6
                            //当索引值小于3，表示当前为大小，间距等设置
                            if (x == 0) {
                                // x 0 increases, up to 50 for size, 6 for letter spacing and 20
                                // for line spacing; at a limit the call does nothing but is still
                                // throttled.
                                if (currentIndex < 3) {
                                    if (timeControl(100)) {
                                        when (currentIndex) {
                                            0 -> if (s.textSize < 50) showViewModel.setTextSize(
                                                s.textSize + 1)

                                            1 -> if (s.wordSpace < 6) showViewModel.setWordSpace(
                                                s.wordSpace + 1)

                                            2 -> if (s.lineSpace < 20) showViewModel.setLineSpace(
                                                s.lineSpace + 1)
                                        }
                                        applyFontPanelFromState()
                                    }
                                } else {
                                    if (timeControl(TIME_LIMIT)) {
                                        when (currentIndex) {
                                            3 -> {
                                                // Steps forward and wraps: 7 goes to 0.
                                                showViewModel.setTextColorIndex(
                                                    (s.textColorIndex + 1) % 8)
                                            }

                                            4 -> {
                                                showViewModel.setBgColorIndex(
                                                    (s.bgColorIndex + 1) % 8)
                                            }

                                            5 -> {
                                                // 对齐方式
                                                showViewModel.changeGravityDelta(1)
                                            }
                                        }
                                        applyFontPanelFromState()
                                    }
                                }
                            } else {
                                //当索引值小于3，表示当前为大小，间距等设置
                                if (currentIndex < 3) {
                                    if (timeControl(100)) {
                                        when (currentIndex) {
                                            // The lower limit for font size here is 10, not the
                                            // slider's 1; the two spacings stop at 0.
                                            0 -> if (s.textSize > 10) showViewModel.setTextSize(
                                                s.textSize - 1)

                                            1 -> if (s.wordSpace > 0) showViewModel.setWordSpace(
                                                s.wordSpace - 1)

                                            2 -> if (s.lineSpace > 0) showViewModel.setLineSpace(
                                                s.lineSpace - 1)
                                        }
                                        applyFontPanelFromState()
                                    }
                                } else {
                                    if (timeControl(TIME_LIMIT)) {
                                        when (currentIndex) {
                                            3 -> {
                                                // Adding 7 modulo 8 steps back one with wrap-around:
                                                // 0 goes to 7 and 3 goes to 2.
                                                showViewModel.setTextColorIndex(
                                                    (s.textColorIndex + 7) % 8)
                                            }

                                            4 -> {
                                                showViewModel.setBgColorIndex(
                                                    (s.bgColorIndex + 7) % 8)
                                            }

                                            5 -> {
                                                // 对齐方式
                                                showViewModel.changeGravityDelta(-1)
                                            }
                                        }
                                        applyFontPanelFromState()
                                    }
                                }
                            }
                        } else if (y >= 0) {
                            //上下滑动时，选择功能，滚动焦点框
                            if (timeControl(TIME_LIMIT)) {
                                if (y == 0) showViewModel.textSetNumPrev() else showViewModel.textSetNumNext()
                                // Wraps by the same 6 as currentIndex above; entry 5 (alignment)
                                // has no label, so none is highlighted there.
                                val idx = showViewModel.state.value.textSetNum % 6
                                // Highlights the label for the new row; row 5 matches no label, so
                                // none is highlighted.
                                mTextSetArray.forEachIndexed { i, v -> v.isSelected = i == idx }
                            }
                        }
                    } else if (mBinding.speedLl.isVisible) {
                        // Only horizontal steps (y < 0) change speed. Any other step moves the
                        // bottom selection, with x 0 going to the next item and every other x to
                        // the previous, so handleBleCommand's (0, -1, 0) selects the previous
                        // item.
                        if ((x == 0 || x == 1) && y < 0) {
                            if (!timeControl(100)) return
                            if (x == 0) showViewModel.speedUp() else showViewModel.speedDown()
                        } else {
                            if (!timeControl(TIME_LIMIT)) return
                            if (x == 0) showViewModel.selectNextBottomItem() else showViewModel.selectPrevBottomItem()
                        }
                    } else {
                        if (!timeControl(TIME_LIMIT)) return
                        if (x == 0) showViewModel.selectNextBottomItem() else showViewModel.selectPrevBottomItem()
                    }
                }
            }

            2-> {
                // Each press does one stage: it first closes any open panel, then enters full
                // screen; in full screen it leaves the screen when in portrait, otherwise it saves
                // and returns to portrait.
                if (mBinding.fontLl.isVisible || mBinding.speedLl.isVisible) {
                    showViewModel.setShowFontPanel(false)
                    showViewModel.setShowSpeedPanel(false)
                    mBinding.fontLl.visibility = View.GONE
                    mBinding.speedLl.visibility = View.GONE
                    mBinding.svBottom.visibility = View.GONE
                    mBinding.fontImg.setImageResource(R.drawable.font)
                    mBinding.speedImg.setImageResource(R.drawable.speed)
                } else {
                    // 不处于全屏
                    if (!s.isFullScreen) {
                        // 进入全屏
                        showViewModel.setFullScreen(true)
                        mBinding.llTitle.visibility = View.GONE
                        mBinding.llBottom.visibility = View.GONE
                        setScrollPerPageDis()
                    } else if(ScreenUtils.isPortrait())
                    // 退出详情
                        onBackPressed()
                    else{
                        saveWordStatus()
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            }
            // Outside full screen it activates the selected bottom item; the modulo folds the
            // index into the seven buttons before storing it again.
            1 -> {
                if (s.isFullScreen) {
                    showViewModel.setFullScreen(false)
                    mBinding.llTitle.visibility = View.VISIBLE
                    mBinding.llBottom.visibility = View.VISIBLE
                    setScrollPerPageDis()
                    return
                }
                val index = s.currentBottomItemIndex % 7
                showViewModel.setCurrentBottomItemIndex(index)
                when (index) {
                    0 -> {
                        showViewModel.setShowFontPanel(true)
                        showViewModel.setShowSpeedPanel(false)
                        mBinding.svBottom.visibility = View.VISIBLE
                        mBinding.fontLl.visibility = View.VISIBLE
                        mBinding.fontImg.setImageResource(R.drawable.font_orange)
                        mBinding.speedLl.visibility = View.GONE
                        mBinding.speedImg.setImageResource(R.drawable.speed)
                        mBinding.fontImg.isSelected = true
                    }
                    1 -> {
                        showViewModel.setShowSpeedPanel(true)
                        showViewModel.setShowFontPanel(false)
                        mBinding.svBottom.visibility = View.VISIBLE
                        mBinding.speedLl.visibility = View.VISIBLE
                        mBinding.fontLl.visibility = View.GONE
                        mBinding.fontImg.setImageResource(R.drawable.font)
                        mBinding.speedImg.setImageResource(R.drawable.speed_orange)
                    }
                    // Unlike type 6, this also refreshes the loop icon from the toggled state
                    // right away.
                    2 -> {
                        showViewModel.toggleLoop()
                        mBinding.anew.setImageResource(if (showViewModel.state.value.isLoop) R.drawable.loop_orange else R.drawable.loop)
                    }
                    3 -> scrollPageUp()
                    4 -> scrollPageDown()
                    5 -> {
                        saveWordStatus()
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        ) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    }
                    6 -> {
                        showViewModel.toggleTurnWord()
                        mBinding.ivWordTurn.setImageResource(if (showViewModel.state.value.isTurnWord) R.drawable.turn_orange else R.drawable.turn)
                    }
                }
            }
            // Types 3–7 act directly, without any throttle or panel check.
            3 -> showViewModel.togglePlay()
            4 -> scrollPageUp()
            5 -> {
                saveWordStatus()
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                ) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            6 -> {
                showViewModel.toggleLoop()
                mBinding.anew.setImageResource(if (showViewModel.state.value.isLoop) R.drawable.loop_orange else R.drawable.loop)
            }
            7 -> scrollPageDown()
        }
    }

    /**
     * A packet needs at least four bytes. A value of 2 in byte 3 drops it; byte 2 picks the
     * action. Packets within the post-connect ignore window are dropped before any other check.
     */
    private fun handleBleCommand(data: ByteArray) {
        Log.e("TEST", "handleBleCommand: $data")
        if (System.currentTimeMillis() < bleIgnoreUntilMs) return
        if (data.size <= 3) return
        val mode = data[3].toInt() and 0xFF
        if (mode == 2) return
        when (data[2].toInt() and 0xFF) {
            0x68 -> handleBleType(2, 0, 0)
            0x69 -> handleBleType(1, 0, 0)
            0x6A -> handleBleType(3, 0, 0)
            // These two first try paging while paused in full screen; if that does not take the
            // packet, they become vertical steps with x -1. The last two become horizontal steps
            // with y -1.
            0x60 -> if (!handleRc1PageWhenPaused(true)) handleBleType(0, -1, 0)
            0x61 -> if (!handleRc1PageWhenPaused(false)) handleBleType(0, -1, 1)
            0x62 -> handleBleType(0, 0, -1)
            0x63 -> handleBleType(0, 1, -1)
        }
    }

    /**
     * Returns true when it takes the packet, which happens only in full screen while paused. A
     * throttled packet is still taken, but nothing scrolls. Otherwise it returns false and the
     * caller falls back to a directional step.
     */
    private fun handleRc1PageWhenPaused(pageUp: Boolean): Boolean {
        val s = showViewModel.state.value
        if (!s.isFullScreen || s.isPlaying) return false
        if (!timeControl(TIME_LIMIT)) return true
        if (pageUp) scrollPageUp() else scrollPageDown()
        return true
    }

    /**
     * Set by registerBroadcast and cleared on unregister, so onDestroy does not unregister twice.
     */
    private var isReceiverRegistered: Boolean = false

    /**
     * 设置文字速度
     */
    private fun textSpeedChange(type: Int) {
        // Type 1 slows down; every other value speeds up.
        if (type == 1) showViewModel.speedDown() else showViewModel.speedUp()
    }

    /**
     * 设置翻页距离
     */
    fun setScrollPerPageDis() {
        // Usable page height is the screen minus the nav and status bars, less the title and
        // bottom bars outside full screen, never below 0. Example: 2400 - 130 - 80 = 2190, less
        // 150 and 300, gives 1740.
        val screenH = ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight() -  BarUtils.getStatusBarHeight()
        val perPage = if (!showViewModel.state.value.isFullScreen) {
            (screenH - mBinding.llTitle.height - mBinding.llBottom.height).coerceAtLeast(0)
        } else {
            screenH
        }
        showViewModel.setScrollPerPage(perPage)
        // Measured after layout: the maximum scroll is content height minus viewport height, at
        // least 0. It is what scrollPageDown checks against.
        mBinding.scrollView.post {
            val contentHeight = mBinding.scrollView.getChildAt(0)?.height ?: 0
            // 可滚动最大值
            showViewModel.setMaxScrollY((contentHeight - mBinding.scrollView.height).coerceAtLeast(0))
        }
    }

    /**
     * 保存页面数据
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val s = showViewModel.state.value
        outState.putInt("position", s.currentBottomItemIndex)
        outState.putBoolean("isAllScreen", s.isFullScreen)
        outState.putInt("scroll_y", s.scrollY)
        // Saved with scroll_y so onCreate can rescale the offset when the text wraps differently
        // after recreation.
        outState.putInt("word_h", mBinding.bodyTextTv.lineCount * mBinding.bodyTextTv.lineHeight)
        outState.putInt("times", s.timeSeconds)
        outState.putBoolean("isPlay", s.isPlaying)
    }

    /**
     * Passes, and records the time, only if at least `time` ms have passed since the last pass.
     * Example: last pass at 1000, a call at 1250 with 300 returns false and keeps 1000; a call at
     * 1300 passes.
     */
    fun timeControl(time: Int): Boolean {
        if (System.currentTimeMillis() - mTimeRange < time) {
            return false
        } else {
            mTimeRange = System.currentTimeMillis()
            return true
        }
    }

    /**
     * Runs on the main looper and reaches the activity through a weak reference for SMOOTH_END and
     * message 3.
     */
    inner class TimeHandler(activity: ShowActivity) :
        Handler(Looper.getMainLooper()) {
        private val reference = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val showActivity = reference.get()
            if (msg.what == SMOOTH_END) {
                if (showActivity != null) {
                    // At the end of a scroll that does not loop, shows the play icon and resyncs
                    // position and time with the state.
                    showActivity.mBinding.playImg.setImageResource(R.drawable.play)
                    val s = showActivity.showViewModel.state.value
                    showActivity.mBinding.scrollView.smoothScrollTo(0, s.scrollY)
                    showActivity.mBinding.timeTv.text = showActivity.formatTime(s.timeSeconds)
                }
            } else if (msg.what == 5) {
              // Message 5 sets the text size from arg1.
              textSizeExtra = msg.arg1
                mBinding.bodyTextTv.setTextSize(textSizeExtra.toFloat())
                mBinding.tvTextSizeValue.text = "$textSizeExtra"
            } else if (msg.what == 3) {
                if (showActivity != null) {
                    // 滚动到指定位置并设置时间
                    val position = msg.arg1
                    val times = msg.arg2
                    showActivity.showViewModel.setScrollY(position)
                    showActivity.showViewModel.setTimeSeconds(times)
                    showActivity.mBinding.scrollView.smoothScrollTo(0, position)
                    showActivity.mBinding.timeTv.text = showActivity.formatTime(times)
                }
            }
        }
    }

    /**
     * mType 0 enlarges up to 50; any other value shrinks down to 10. At a limit the size is only
     * redrawn. Setting the slider fires its listener, which also stores the size in the view
     * model.
     */
    fun textSizeChange(mType: Int) {
        if (mType == 0) {
            if (textSizeExtra < 50) {
                textSizeExtra++
            }
        } else {
            if (textSizeExtra > 10) {
                textSizeExtra--
            }
        }
        mBinding.bodyTextTv.setTextSize(textSizeExtra.toFloat())
        mBinding.tvTextSizeValue.text = "$textSizeExtra"
        mBinding.fontSizeSb.progress = textSizeExtra
    }

    /**
     * 设置显示全屏
     */
    fun showAllScreen(mIsShow: Boolean) {
        // Sets the flag and the bar visibility directly, then recomputes page height for the new
        // layout.
        showViewModel.setFullScreen(mIsShow)
        if (!mIsShow) {
            mBinding.llTitle.visibility = View.VISIBLE
            mBinding.llBottom.visibility = View.VISIBLE
        } else {
            mBinding.llTitle.visibility = View.GONE
            mBinding.llBottom.visibility = View.GONE
        }
        setScrollPerPageDis()
    }

    /**
     * 注册广播
     */
    fun registerBroadcast() {
        val intentFilter = IntentFilter()
        // Only intents with this action reach the receiver; it reads their type, stepX and stepY
        // extras.
        intentFilter.addAction("com.talrator.word")
        val receiver = BleMessageBroadcastReceiver()
        mBleMeesageBroadcastReceiver = receiver

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        ContextCompat.registerReceiver(
            this,
            receiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        isReceiverRegistered = true
    }

}
