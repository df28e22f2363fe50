/*
 * Shows an order side as a one-line, all-caps label with a rounded outline, switching between buy,
 * sell and disabled looks. Each setter sets the text color and rebuilds the border background. The
 * disabled look keeps whatever text is already shown.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider

class OrderTypeView(context: Context, attrs: AttributeSet): FontTextView(context, attrs) {
    init {
        isSingleLine = true
        maxLines = 1
        isAllCaps = true
    }

    fun setBuyOrder() {
        text = ResourcesProvider.getString(R.string.text_buy)
        setTextColor(ResourcesProvider.getColorAttr(R.attr.view_order_type_text_buy))
        setBackgroundBorder(ResourcesProvider.getColorAttr(R.attr.view_order_type_border_buy))
    }

    fun setSellOrder() {
        text = ResourcesProvider.getString(R.string.text_sell)
        setTextColor(ResourcesProvider.getColorAttr(R.attr.view_order_type_text_sell))
        setBackgroundBorder(ResourcesProvider.getColorAttr(R.attr.view_order_type_border_sell))
    }

    fun setOrderTypeDisabled() {
        setTextColor(ResourcesProvider.getColorAttr(R.attr.view_order_type_text_disabled))
        setBackgroundBorder(ResourcesProvider.getColorAttr(R.attr.view_order_type_border_disabled))
    }

    /**
     * Reads the side back from the label text, ignoring case. It stays true after
     * setOrderTypeDisabled, because that method leaves the text alone.
     */
    fun isSetToBuy() = text.toString().compareTo(ResourcesProvider.getString(R.string.text_buy), true) == 0

    /**
     * A new drawable is built on each call; the stroke width of 2 is in raw pixels.
     */
    private fun setBackgroundBorder(color: Int) {
        val shape = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setStroke(2, color)
            cornerRadius =
                ResourcesProvider.getDimension(R.dimen.fragment_modify_order_type_border_radius)
        }
        background = shape
    }
}
