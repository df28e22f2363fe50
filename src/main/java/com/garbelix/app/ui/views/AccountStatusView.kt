/*
 * A status card with an icon, a title, an optional description and an optional action button, all
 * inflated from one binding. The setters fill in the parts one at a time, and the description and
 * the button are made visible only when their setters run. setStatusColor then themes everything
 * at once: the text, the icon tint, a rounded translucent background and the button color. It
 * tints whatever drawable the icon view holds at that moment, so setStatusIcon must come first.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat

import com.garbelix.app.R
import com.garbelix.app.databinding.ViewAccountStatusBinding
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.utils.ResourcesProvider

class AccountStatusView(context: Context) : ConstraintLayout(context) {

    /**
     * The binding is inflated with attachToRoot true, so the layout's views become children of
     * this ConstraintLayout itself.
     */
    private val binding: ViewAccountStatusBinding = ViewAccountStatusBinding.inflate(
        LayoutInflater.from(context), this, true)

    /**
     * The icon is given as a theme attribute, not a drawable ID, and ResourcesProvider resolves it
     * to a drawable.
     */
    fun setStatusIcon(@AttrRes icon: Int) {
        binding.accountStatusIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(icon))
    }

    /**
     * This tints through the ImageView's color filter. setStatusColor instead tints the drawable
     * itself, so the two can stack.
     */
    fun setStatusIconColor(@ColorInt color: Int) {
        binding.accountStatusIconImageView.setColorFilter(color)
    }

    fun setStatusTitle(title: String) {
        binding.accountStatusTitleTextView.text = title
    }

    fun setStatusDescription(description: String) {
        binding.accountStatusDescriptionTextView.text = description
        binding.accountStatusDescriptionTextView.visible()
    }

    /**
     * The button always starts out BLUE here. A later setStatusColor call replaces that with the
     * color matching the status.
     */
    fun setStatusActionButton(text: String, listener: View.OnClickListener) {
        binding.accountStatusActionButtonColorButton.setCustomButtonColor(ColorButton.Color.BLUE)
        binding.accountStatusActionButtonColorButton.text = text
        binding.accountStatusActionButtonColorButton.setOnClickListener(listener)
        binding.accountStatusActionButtonColorButton.visible()
    }

    fun setStatusColor(statusColor: StatusColor) {
        binding.accountStatusTitleTextView.setTextColor(ResourcesProvider.getColorAttr(statusColor.textColor))
        binding.accountStatusDescriptionTextView.setTextColor(
            ResourcesProvider.getColorAttr(statusColor.textColor))
        // This tints the drawable object currently in the icon view, so it needs setStatusIcon to
        // have run first.
        DrawableCompat.setTint(
            binding.accountStatusIconImageView.drawable,
            ResourcesProvider.getColorAttr(statusColor.textColor))

        val radius = ResourcesProvider.getDimension(
            R.dimen.fragment_account_account_status_background_rounded_corners_radius)

        // Eight radii give an x and a y radius for each of the four corners. A null inset and
        // inner radii produce a solid filled rounded rectangle rather than a ring.
        val roundedDrawable = ShapeDrawable(RoundRectShape(
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
            null,
            null))

        roundedDrawable.paint.color = ResourcesProvider.getColorAttr(statusColor.backgroundColor)
        // The alpha is set after the color because setting the paint color also overwrites its
        // alpha. Done the other way round, the transparency resource would be lost.
        roundedDrawable.paint.alpha =
            ResourcesProvider.getInteger(R.integer.account_status_background_transparency)

        binding.accountStatusContainerConstraintLayout.background = roundedDrawable

        // GREEN maps to GREEN_NEW, not to a plain green. Adding a StatusColor constant needs a
        // matching branch here.
        when (statusColor) {
            StatusColor.BLUE -> binding.accountStatusActionButtonColorButton.setCustomButtonColor(
                ColorButton.Color.BLUE)
            StatusColor.RED -> binding.accountStatusActionButtonColorButton.setCustomButtonColor(
                ColorButton.Color.RED)
            StatusColor.GREEN -> binding.accountStatusActionButtonColorButton.setCustomButtonColor(
                ColorButton.Color.GREEN_NEW)
            StatusColor.YELLOW -> binding.accountStatusActionButtonColorButton.setCustomButtonColor(
                ColorButton.Color.YELLOW)
        }
    }

    /**
     * These hold theme attribute IDs, not colors, and they are resolved at call time. textColor
     * drives the title, the description and the icon tint, and backgroundColor drives the
     * container fill.
     */
    enum class StatusColor(
        @AttrRes var textColor: Int,
        @AttrRes var backgroundColor: Int,
    ) {
        BLUE(R.attr.account_status_blue_text_color, R.attr.account_status_blue_background_color),
        RED(R.attr.account_status_red_text_color, R.attr.account_status_red_background_color),
        GREEN(R.attr.account_status_green_text_color, R.attr.account_status_green_background_color),
        YELLOW(R.attr.account_status_yellow_text_color,
            R.attr.account_status_yellow_background_color),
    }
}
