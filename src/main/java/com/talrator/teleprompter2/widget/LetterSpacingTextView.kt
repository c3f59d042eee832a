/*
 * A text view whose letter spacing is set in whole-number steps instead of ems.
 */
package com.talrator.teleprompter2.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The prompter's text; setSpacing sets the space between letters in tenths of the text size. */
class LetterSpacingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setSpacing(spacing: Float) {
        // letterSpacing is measured in ems, so spacing 2 gives 0.2 em.
        letterSpacing = spacing / 10f
    }
}
