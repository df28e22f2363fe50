/*
 * A single-line, all-caps text badge. Subclasses set its text and call setBackground with a color
 * to draw a rounded outline in that color.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.annotation.ColorInt

import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider

open class BadgeView(context: Context, attrs: AttributeSet) : FontTextView(context, attrs) {
    init {
        //We set only one line for the text
        setSingleLine(true)
        maxLines = 1

        //We use all caps
        isAllCaps = true
    }

    /**
     * This overloads View's setBackground(Drawable) with a color argument. The color only strokes
     * the border, and the rectangle is given no fill.
     */
    fun setBackground(@ColorInt color: Int) {
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The stroke width dimension is truncated to whole pixels by toInt.
            setStroke(ResourcesProvider.getDimension(R.dimen.account_type_view_border_width).toInt(),
                color)
            cornerRadius =
                ResourcesProvider.getDimension(R.dimen.account_type_view_border_radius)
        }
    }
}
