/*
 * Text styles for the Compose theme, plus a shared padding value for buttons.
 */
package com.talrator.teleprompter2.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Set of Material typography styles to start with
private val style = TextStyle(
    fontFamily = FontFamily.Default,
    fontWeight = FontWeight.Normal,
    fontSize = 16.sp
)
/**
 * Only body1 is replaced, with 16 sp normal-weight default-family text; the other Typography
 * styles keep the Material defaults.
 */
val Typography = Typography(body1 = style)

// 用于按钮部分间隙
val buttonPaddingDp = 5.dp
