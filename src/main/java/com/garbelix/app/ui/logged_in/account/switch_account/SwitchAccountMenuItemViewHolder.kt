/*
 * Binds an account-switcher row in one of three modes chosen by accountId: 0 shows the empty
 * state, -1 shows a no-demo-accounts message, and any other id shows a real account with a
 * checkbox. The current account starts checked and disabled, so it cannot be picked again.
 * Checking another account, either directly or by tapping the row, disables its box, flips
 * isCurrent, and reports the position, id and demo flag through the adapter's listener. The text
 * views are then marked selected so their selector colors switch at once.
 */
package com.garbelix.app.ui.logged_in.account.switch_account

import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.R
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.utils.ResourcesProvider

class SwitchAccountMenuItemViewHolder(var binding: ViewMenuItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(menuItem: SwitchAccountMenuItem, position: Int) {
        if (menuItem.accountId == 0) {
            // Empty state item
            binding.checkboxCheckBoxView.invisible()
            // A recycled holder may still carry the row click listener from a real-account bind.
            // With the box disabled, that listener does nothing.
            binding.checkboxCheckBoxView.isEnabled = false
            binding.titleTextView.invisible()
            binding.descriptionTextView.invisible()
            binding.equityValueTextView.invisible()
            binding.leverageTextTextView.invisible()
            binding.leftIconImageView.invisible()
            binding.rightIconImageView.invisible()
            binding.hintTextTextView.invisible()
            binding.switchSwitchCompatView.invisible()
            binding.emptyStateTextView.visible()
        } else if (menuItem.accountId == -1) {
            // Placeholder shown when there are no demo accounts
            binding.checkboxCheckBoxView.invisible()
            binding.checkboxCheckBoxView.isEnabled = false
            binding.titleTextView.invisible()
            binding.descriptionTextView.invisible()
            binding.equityValueTextView.invisible()
            binding.leverageTextTextView.invisible()
            binding.leftIconImageView.gone()
            // The text is reset on every bind, because a recycled holder's empty-state view may
            // hold other text.
            binding.emptyStateTextView.setText(
                ResourcesProvider.getString(R.string.text_you_dont_have_any_demo_accounts)
            )
            binding.emptyStateTextView.visible()
        } else {
            // Removed before isChecked is restored below. Otherwise setting the bound state could
            // fire the previous item's listener and report a switch that the user never made.
            binding.checkboxCheckBoxView.setOnCheckedChangeListener(null)
            binding.checkboxCheckBoxView.background = ResourcesProvider.createDrawableSelectorAttr(
                pressedDrawable = R.attr.menu_item_checkbox_selector_pressed_color,
                checkedDrawable = R.attr.menu_item_checkbox_selector_checked_color,
                defaultDrawable = R.attr.menu_item_checkbox_selector_not_pressed_color
            )
            // The current account is checked and disabled, and every other account is unchecked
            // and enabled.
            binding.checkboxCheckBoxView.isChecked = menuItem.isCurrent
            binding.checkboxCheckBoxView.isEnabled = !menuItem.isCurrent
            binding.checkboxCheckBoxView.visible()
            binding.titleTextView.text = menuItem.title
            binding.titleTextView.visible()
            binding.descriptionTextView.text = menuItem.description
            binding.descriptionTextView.visible()
            binding.equityValueTextView.text = menuItem.equityString
            binding.equityValueTextView.visible()
            binding.leverageTextTextView.text = menuItem.leverage
            binding.leverageTextTextView.visible()
            // The selected state drives the selector text colors installed below, highlighting the
            // current account.
            binding.equityValueTextView.isSelected = menuItem.isCurrent
            binding.leverageTextTextView.isSelected = menuItem.isCurrent
            binding.titleTextView.isSelected = menuItem.isCurrent
            binding.descriptionTextView.isSelected = menuItem.isCurrent
            binding.leftIconImageView.gone()
            binding.rightIconImageView.gone()
            binding.hintTextTextView.gone()
            binding.switchSwitchCompatView.gone()
            binding.emptyStateTextView.gone()
            binding.titleTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.menu_item_title_text_color_selected,
                    R.attr.menu_item_title_text_color,
                    defaultColor = R.attr.menu_item_title_text_color
                )
            )
            binding.equityValueTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.menu_item_title_text_color_selected,
                    R.attr.menu_item_title_text_color,
                    defaultColor = R.attr.menu_item_title_text_color
                )
            )
            binding.leverageTextTextView.setTextColor(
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
            // Acts only on a check, not an uncheck. Disabling the box first stops repeat reports.
            // The cast requires the holder to be attached to a SwitchAccountMenuAdapter, and the
            // listener may be null after clearListeners. The reported position is the one captured
            // at bind time.
            binding.checkboxCheckBoxView.setOnCheckedChangeListener { view, checked ->
                if (checked) {
                    view.isEnabled = false
                    menuItem.isCurrent = !menuItem.isCurrent
                    (bindingAdapter as SwitchAccountMenuAdapter).onSwitchAccountItemAction?.onItemClicked(
                        position,
                        menuItem.accountId,
                        menuItem.isDemoAccount
                    )
                    setElementsAsSelected()
                }
            }
            // A row tap only forwards to the checkbox while it is enabled. Setting isChecked fires
            // the listener above, which reports the switch, so this path needs no call of its own.
            binding.root.setOnClickListener {
                if (binding.checkboxCheckBoxView.isEnabled) {
                    binding.checkboxCheckBoxView.isChecked = true
                    setElementsAsSelected()
                }
            }
        }
    }

    /**
     * Only ever sets selection to true. A row is deselected only when it is bound again from
     * isCurrent.
     */
    private fun setElementsAsSelected() {
        binding.titleTextView.isSelected = true
        binding.descriptionTextView.isSelected = true
        binding.equityValueTextView.isSelected = true
        binding.leverageTextTextView.isSelected = true
    }
}
