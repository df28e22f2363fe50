/*
 * Binds one row of the order-data-input settings list. Each bind first hides the views this list
 * never uses and installs selector colors and a check-mark drawable that follow each view's
 * selected state. It then fills the row by value type: price, PnL and pips-or-points rows show a
 * title and a description, while lots and money rows show only the title. Checked rows show the
 * check mark. Tapping an unchecked row reports its position and type to the listener, and tapping
 * a checked row does nothing. Any other type leaves the row with only the reset views.
 */
package com.garbelix.app.ui.logged_in.account.settings.order_data_input

import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.R
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.utils.ResourcesProvider

class SettingsOrderDataInputMenuItemViewHolder(
    var binding: ViewMenuItemBinding,
    var listener: SettingsOrderDataInputMenuAdapter.OnSettingsOrderDataInputMenuItemAction
) : RecyclerView.ViewHolder(
    binding.root
) {
    fun bind(menuItem: SettingsOrderDataInputMenuItem, position: Int) {
        // Holders are recycled, so these unused views are hidden on every bind rather than assumed
        // hidden.
        binding.leftIconImageView.gone()
        binding.hintTextTextView.gone()
        binding.switchSwitchCompatView.gone()

        // The selector picks the color from isSelected, so updateViews can switch colors by
        // toggling selection alone.
        binding.titleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )

        binding.descriptionTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_description_text_color_selected,
                R.attr.menu_item_description_text_color,
                defaultColor = R.attr.menu_item_description_text_color
            )
        )

        // The check-mark drawable also follows isSelected, and updateViews additionally hides it
        // when the row is not selected.
        binding.rightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                R.attr.fragment_settings_order_data_input_check_mark_icon_selected,
                R.attr.fragment_settings_order_data_input_check_mark_icon_not_selected,
                defaultDrawable = R.attr.fragment_settings_order_data_input_check_mark_icon_not_selected
            )
        )

        when (menuItem.type) {
            TradingEditTextValueType.PRICE, TradingEditTextValueType.PNL, TradingEditTextValueType.PIPS_OR_POINTS -> {
                binding.titleTextView.setText(menuItem.titleText)
                binding.titleTextView.visible()
                binding.descriptionTextView.setText(menuItem.descriptionText)
                binding.descriptionTextView.visible()
                updateViews(menuItem.isChecked)
                binding.root.setOnClickListener {
                    // An already-checked row ignores taps, so the listener only hears about a
                    // change of choice. The position is the one captured at bind time.
                    if (!menuItem.isChecked) {
                        listener.onItemClicked(position, menuItem.type)
                    }
                }
            }
            TradingEditTextValueType.LOTS, TradingEditTextValueType.MONEY -> {
                binding.titleTextView.setText(menuItem.titleText)
                binding.titleTextView.visible()
                // Volume types have no description, and hiding it here also clears any description
                // left by a recycled price row.
                binding.descriptionTextView.gone()
                updateViews(menuItem.isChecked)
                binding.root.setOnClickListener {
                    if (!menuItem.isChecked) {
                        listener.onItemClicked(position, menuItem.type)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Sets the same selected flag on the title, description and icon so all their selectors agree.
     * The icon is shown only for the selected row.
     */
    private fun updateViews(selected: Boolean) {
        binding.titleTextView.isSelected = selected
        binding.descriptionTextView.isSelected = selected
        binding.rightIconImageView.isSelected = selected

        if (selected) {
            binding.rightIconImageView.visible()
        } else {
            binding.rightIconImageView.gone()
        }
    }
}
