/*
 * Fills one shared menu-row layout from a CallUsMenuItem. It shows the icon, title and description
 * and hides the layout's other widgets. It also sends row taps to the adapter's listener.
 * Drawables, strings and colour selectors are resolved through ResourcesProvider.
 */
package com.garbelix.app.ui.logged_in.account.call_us

import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.R
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.utils.ResourcesProvider

class CallUsMenuItemViewHolder constructor(
    var binding: ViewMenuItemBinding,
    var listener: CallUsMenuAdapter.OnCallUsMenuItemAction
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        menuItem: CallUsMenuItem,
        position: Int
    ) {
        // Each widget of the shared layout is set to visible or gone on every bind, so a recycled
        // holder keeps nothing from a row it showed earlier.
        binding.let {
            // with(ResourcesProvider) brings getDrawableAttr, getString and
            // createColorSelectorAttr into scope for the calls below.
            with(ResourcesProvider) {
                /* Left Icon */
                it.leftIconImageView.setImageDrawable(
                    getDrawableAttr(menuItem.leftIconRes)
                )
                it.leftIconImageView.visible()

                /* Title */
                it.titleTextView.apply {
                    // The default and not-enabled states use the same attribute, so only the
                    // selected state changes the title colour; the description below follows the
                    // same pattern.
                    setTextColor(
                        createColorSelectorAttr(
                            selectedColor = R.attr.menu_item_title_text_color_selected,
                            defaultColor = R.attr.menu_item_title_text_color,
                            notEnabledColor = R.attr.menu_item_title_text_color
                        )
                    )
                    text = getString(menuItem.titleRes)
                    visible()
                }

                /* Description */
                it.descriptionTextView.apply {
                    setTextColor(
                        createColorSelectorAttr(
                            selectedColor = R.attr.menu_item_description_text_color_selected,
                            defaultColor = R.attr.menu_item_description_text_color,
                            notEnabledColor = R.attr.menu_item_description_text_color
                        )
                    )
                    text = getString(menuItem.descriptionRes)
                    visible()
                }

//                Hint Text
                it.hintTextTextView.gone()

//                Right Icon
                it.rightIconImageView.gone()

//                Switch
                it.switchSwitchCompatView.gone()

//                Checkbox
                it.checkboxCheckBoxView.gone()

//                Equity
                it.equityValueTextView.gone()

                // The click lambda captures the position and item passed to this bind call, not a
                // position looked up when the tap happens.
                it.root.setOnClickListener {
                    listener.onItemClicked(
                        position = position,
                        item = menuItem
                    )
                }
            }
        }
    }
}
