/*
 * Lays an activity's content under transparent system bars and turns window insets into padding or
 * spacer heights on a root view and optional top and bottom bars. apply first sets the window
 * flags and bar icon appearance, then pads from the platform's status and navigation bar
 * dimensions, then installs a listener on root that recomputes top, bottom and side padding on
 * every inset dispatch. Top space goes into a view with id status_inset when one exists under
 * topBar or root, otherwise into top padding; bottom space goes to bottomBar or root. Separate
 * calls show or hide the system bars, and landscape keeps the status bar hidden.
 */
package com.talrator.teleprompter2.util

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.talrator.teleprompter2.R

import kotlin.jvm.JvmStatic

/**
 * 沉浸式状态栏 工具
 */
object EdgeToEdgeHelper {

    // 应用边到边 inset
    @JvmStatic
    @JvmOverloads
    fun apply(
        activity: Activity,
        root: View,
        topBar: View? = null,
        bottomBar: View? = null,
        lightStatusBar: Boolean = false,
        consumeIme: Boolean = false,
        padRootHorizontally: Boolean = true,
        navigationBarLight: Boolean = lightStatusBar,
        fullscreen: Boolean = false
    ) {
        val window = activity.window
        // 让 DecorView 内容铺满，内容需避让系统栏
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // 系统栏透明
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 29+
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges mode lets content extend into a display cutout on the short screen
            // edges, so the cutout has to be covered by the inset padding below.
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        // Navigation bar icons follow the status bar unless navigationBarLight is given.
        WindowInsetsControllerCompat(window, root).apply {
            isAppearanceLightStatusBars = lightStatusBar
            isAppearanceLightNavigationBars = navigationBarLight
        }
        // Hides both bars here; a swipe shows them again for a while because applyShowSystemBars
        // sets the transient-bars behavior.
        if (fullscreen) applyShowSystemBars(activity, true)

        // 系统资源中的状态栏 / 导航栏高度，作为 inset 缺失时的回退值
        val fallbackStatus = systemDimen(root, "status_bar_height")
        // Either fallback is 0 when the platform defines no dimen of that name, see systemDimen.
        val fallbackNav = systemDimen(root, "navigation_bar_height")

        // 检测横屏模式
        val isLandscape = root.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // 预设一次初始 inset
        val initialTopPadding = if (isLandscape) 0 else fallbackStatus
        // This pre-pad covers the time before the first inset dispatch; landscape starts with no
        // top space, as the listener also gives it.
        applyTopInset(root, topBar, initialTopPadding)
        applyBottomInset(root, bottomBar, fallbackNav)

        // Runs on each inset dispatch, so padding follows bars, cutouts and the keyboard;
        // isLandscape stays at the value read when apply ran.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val sys = insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or
                        WindowInsetsCompat.Type.navigationBars() or
                        WindowInsetsCompat.Type.displayCutout()
            )
            // Takes the larger of the typed and legacy system-window values, so a bar reported by
            // either source is counted.
            val compatTop = maxOf(sys.top, insets.systemWindowInsetTop)
            val compatLeft = maxOf(sys.left, insets.systemWindowInsetLeft)
            val compatRight = maxOf(sys.right, insets.systemWindowInsetRight)

            // True when any side reports a nonzero inset; it tells a real zero on one side apart
            // from an all-zero inset set, where the dimension fallback is used.
            val cutoutOrHasBars =
                (compatTop + compatLeft + compatRight + sys.bottom + insets.systemWindowInsetBottom) > 0

            // 顶部高度（横屏时为 0）
            val topHeight = when {
                isLandscape -> 0
                compatTop > 0 -> compatTop
                // Example in portrait: top 0 with bottom 48 gives 0 because other insets exist,
                // while all sides 0 gives fallbackStatus from the dimension.
                cutoutOrHasBars -> 0
                else -> fallbackStatus
            }

            // Keyboard height counts only when consumeIme is set; otherwise it is ignored here.
            val imeBottom = if (consumeIme) {
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            } else 0
            // 底部高度，与输入法高度取较大值
            val sysBottom = maxOf(sys.bottom, insets.systemWindowInsetBottom)
            val baseBottom = when {
                sysBottom > 0 -> sysBottom
                cutoutOrHasBars -> 0
                else -> fallbackNav
            }
            // Example: navigation bar 48 and keyboard 900 give 900, so the larger value is used
            // and the two are not added.
            val finalBottom = maxOf(baseBottom, imeBottom)

            applyTopInset(root, topBar, topHeight)
            applyBottomInset(root, bottomBar, finalBottom)

            // 额外处理水平 inset
            applyHorizontalInset(topBar, compatLeft, compatRight)
            // Top and bottom bars get left and right padding equal to the side insets, which are
            // nonzero for example with a landscape cutout.
            applyHorizontalInset(bottomBar, compatLeft, compatRight)

            // 防止 ScrollView 左右也 padding
            val scrollView = root.findViewById<View>(R.id.sv_bottom)
            // The view with id sv_bottom, if found under root, loses any horizontal padding and
            // keeps only its vertical padding.
            if (scrollView != null) {
                scrollView.setPadding(0, scrollView.paddingTop, 0, scrollView.paddingBottom)
            }

            // 根容器水平 padding
            if (padRootHorizontally) {
                root.setPadding(compatLeft, root.paddingTop, compatRight, root.paddingBottom)
            } else {
                // 确保不留水平 padding
                root.setPadding(0, root.paddingTop, 0, root.paddingBottom)
            }
            // Returning CONSUMED stops these insets from reaching root's children, so nested views
            // do not pad themselves a second time.
            WindowInsetsCompat.CONSUMED
        }
        // 请求重新分发 inset
        root.requestApplyInsets()
        // Both calls ask for a new dispatch, so the listener runs with the current insets rather
        // than waiting for the next change.
        ViewCompat.requestApplyInsets(root)
    }

    /**
     * 控制系统栏显隐：
     *  fullScreen = true  → 隐藏系统栏
     *  fullScreen = false → 竖屏显示系统栏；横屏显示导航栏并隐藏状态栏
     */
    @JvmStatic
    fun applyShowSystemBars(activity: Activity, fullScreen: Boolean) {
        val window = activity.window
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Hidden bars come back for a while on a swipe from the screen edge and then hide again on
        // their own.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (fullScreen) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            if (isLandscape) {
                controller.show(WindowInsetsCompat.Type.navigationBars())
                controller.hide(WindowInsetsCompat.Type.statusBars()) // 横屏仍隐藏状态栏
            } else {
                controller.show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }
    /**
     * setSystemBarsVisible(activity, visible)
     *  visible = true  -> 显示系统栏（关闭全屏）
     *  visible = false -> 隐藏系统栏（进入全屏）
     */
    @JvmStatic
    fun setSystemBarsVisible(activity: Activity, visible: Boolean) {
        applyShowSystemBars(activity, !visible)
    }

    // 设置顶部 inset（优先 topBar 内部 spacer，其次 topBar 整体，再次 root）
    private fun applyTopInset(root: View, topBar: View?, height: Int) {
        // 优先内部占位
        val spacer = findStatusSpacer(topBar ?: root)
        // With a spacer the top inset becomes its height and topBar's top padding is reset to 0;
        // with no topBar, root's top padding is left unchanged.
        if (spacer != null) {
            setHeight(spacer, height)
            // 使用内部占位时确保父 topBar 不再多加 padding（防止双重）
            topBar?.setPadding(
                topBar.paddingLeft,
                0,
                topBar.paddingRight,
                topBar.paddingBottom
            )
            return
        }
        if (topBar != null) {
            topBar.setPadding(
                topBar.paddingLeft,
                height,
                topBar.paddingRight,
                topBar.paddingBottom
            )
        } else {
            root.setPadding(root.paddingLeft, height, root.paddingRight, root.paddingBottom)
        }
    }

    /**
     * findViewById also matches parent itself, so a topBar whose own id is status_inset counts as
     * the spacer.
     */
    private fun findStatusSpacer(parent: View): View? {
        return parent.findViewById(R.id.status_inset)
    }

    private fun setHeight(v: View, h: Int) {
        // Returns unchanged when the view has no layout params yet; the equality check avoids
        // setting params again, which would ask for a new layout on every inset pass.
        val lp = v.layoutParams ?: return
        if (lp.height == h) return
        lp.height = h
        v.layoutParams = lp
    }

    private fun systemDimen(v: View, name: String): Int {
        // getIdentifier gives 0 when the android package has no dimen of that name, and the method
        // then returns 0.
        val resId = v.resources.getIdentifier(name, "dimen", "android")
        return if (resId > 0) v.resources.getDimensionPixelSize(resId) else 0
    }

    private fun applyHorizontalInset(v: View?, left: Int, right: Int) {
        if (v == null) return
        v.setPadding(left, v.paddingTop, right, v.paddingBottom)
    }

    /**
     * The inset replaces the bottom padding of bottomBar, or of root when no bottomBar is given;
     * the other three sides keep their padding.
     */
    private fun applyBottomInset(root: View, bottomBar: View?, bottomInset: Int) {
        if (bottomBar != null) {
            bottomBar.setPadding(
                bottomBar.paddingLeft,
                bottomBar.paddingTop,
                bottomBar.paddingRight,
                bottomInset
            )
        } else {
            root.setPadding(
                root.paddingLeft,
                root.paddingTop,
                root.paddingRight,
                bottomInset
            )
        }
    }
}
