/*
 * Runs TeleprompterTheme in a bare Compose composition with no Android runtime and reads back the
 * colors, typography and shapes its content sees, first in light and then in dark mode.
 */
package com.talrator.teleprompter2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrator.teleprompter2.ui.theme.Purple200
import com.talrator.teleprompter2.ui.theme.Purple500
import com.talrator.teleprompter2.ui.theme.Purple700
import com.talrator.teleprompter2.ui.theme.Teal200
import com.talrator.teleprompter2.ui.theme.TeleprompterTheme
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** TeleprompterTheme composes its content in the project's Material theme. */
class ThemeTest {

    /** Composition needs an applier; the theme emits no nodes, so this one keeps none. */
    private class NoNodes : AbstractApplier<Unit>(Unit) {
        override fun insertTopDown(index: Int, instance: Unit) {}
        override fun insertBottomUp(index: Int, instance: Unit) {}
        override fun remove(index: Int, count: Int) {}
        override fun move(from: Int, to: Int, count: Int) {}
        override fun onClear() {}
    }

    private fun composeInTheme(dark: Boolean): Triple<Colors, Typography, Shapes> {
        var provided: Triple<Colors, Typography, Shapes>? = null
        // setContent composes once straight away, so provided is filled before dispose; the
        // recomposer is never started, so nothing would recompose afterwards.
        val composition = Composition(NoNodes(), Recomposer(Dispatchers.Unconfined))
        composition.setContent {
            TeleprompterTheme(darkTheme = dark) {
                // Read inside the theme's content, so these are the values the theme provides
                // through MaterialTheme.
                provided = Triple(MaterialTheme.colors, MaterialTheme.typography, MaterialTheme.shapes)
            }
        }
        composition.dispose()
        // Fails with NullPointerException if the theme never calls its content.
        return provided!!
    }

    @Test
    fun contentSeesThePalettesTypographyAndShapesOfTheTheme() {
        val (light, typography, shapes) = composeInTheme(dark = false)
        assertTrue(light.isLight)
        assertEquals(listOf(Purple500, Purple700, Teal200), listOf(light.primary, light.primaryVariant, light.secondary))
        assertEquals(16.sp, typography.body1.fontSize)
        assertEquals(listOf(RoundedCornerShape(4.dp), RoundedCornerShape(4.dp), RoundedCornerShape(0.dp)),
            listOf(shapes.small, shapes.medium, shapes.large))

        // Only the palette is checked in dark mode.
        val dark = composeInTheme(dark = true).first
        assertFalse(dark.isLight)
        // Among these three, dark mode changes only primary; primaryVariant and secondary stay as
        // in light.
        assertEquals(listOf(Purple200, Purple700, Teal200), listOf(dark.primary, dark.primaryVariant, dark.secondary))
    }
}
