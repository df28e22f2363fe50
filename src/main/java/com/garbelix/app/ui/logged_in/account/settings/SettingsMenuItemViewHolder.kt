/*
 * Binds one settings row to a shared view layout, choosing which child views show and how they
 * react from the item's type. The adapter supplies the binding and a listener, and calls bind for
 * each position. bind recolors the title and description with state selectors, then fills one of
 * four layouts: rows that report clicks, rows with hint text, or switch rows. Switch rows read and
 * write the checked flag on the item held in the adapter's current list, so that flag is the state
 * that row taps, toggles and later rebinds all share.
 */
package com.garbelix.app.ui.logged_in.account.settings

import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.R
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.logged_in.account.settings.SettingsMenuAdapter.SettingsMenuItemType
import com.garbelix.app.utils.ResourcesProvider

class SettingsMenuItemViewHolder(
    var binding: ViewMenuItemBinding,
    var listener: SettingsMenuAdapter.OnSettingsMenuItemAction
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The position passed here is captured by every click lambda below, so each one uses the index
     * the row had when it was bound.
     */
    fun bind(menuItem: SettingsMenuItem, position: Int) {
        val binding = this.binding
        // The text colors are rebuilt from theme attributes on every bind, so a recycled row gets
        // them no matter which type it showed before.
        binding.titleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected,
                R.attr.menu_item_title_text_color,
                null, null, null, null, null, null, null, null, null, null, null,
                R.attr.menu_item_title_text_color
            )
        )
        binding.descriptionTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_description_text_color_selected,
                R.attr.menu_item_description_text_color,
                null, null, null, null, null, null, null, null, null, null, null,
                R.attr.menu_item_description_text_color
            )
        )
        // Each branch hides every view its type does not use, because holders are recycled across
        // types and a view left visible by an earlier binding would still show.
        when (menuItem.type) {
            SettingsMenuItemType.APPEARANCE -> {
                binding.titleTextView.text = ResourcesProvider.getString(menuItem.titleRes)
                binding.titleTextView.visible()

                binding.hintTextTextView.text = ResourcesProvider.getString(menuItem.hintTextRes)
                binding.hintTextTextView.visible()

                binding.rightIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(menuItem.rightIconRes))
                binding.rightIconImageView.visible()

                binding.leftIconImageView.gone()
                binding.descriptionTextView.gone()
                binding.switchSwitchCompatView.gone()
                binding.checkboxCheckBoxView.gone()
                binding.equityValueTextView.gone()

                // The row only reports its position and type; the listener decides what the tap
                // does.
                binding.root.setOnClickListener { listener.onItemClicked(position, menuItem.type) }
            }
            SettingsMenuItemType.NOTIFICATIONS -> {
                binding.titleTextView.text = ResourcesProvider.getString(menuItem.titleRes)
                binding.titleTextView.visible()

                binding.descriptionTextView.text = ResourcesProvider.getString(menuItem.descriptionRes)
                binding.descriptionTextView.visible()
                // The description's click listener is cleared because this view may have been a
                // switch row before, where the description forwards clicks.
                binding.descriptionTextView.setOnClickListener(null)
                binding.descriptionTextView.isClickable = false

                binding.rightIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(menuItem.rightIconRes))
                binding.rightIconImageView.visible()

                binding.leftIconImageView.gone()
                binding.hintTextTextView.gone()
                binding.switchSwitchCompatView.gone()
                binding.checkboxCheckBoxView.gone()
                binding.equityValueTextView.gone()

                binding.root.setOnClickListener { listener.onItemClicked(position, menuItem.type) }
            }
            SettingsMenuItemType.TRADE_CONFIRMATION, SettingsMenuItemType.BIOMETRIC_AUTHENTICATION, SettingsMenuItemType.PROGRESSIVE_TRAILING_STOP, SettingsMenuItemType.PULLBACK_ENTRY -> {
                binding.titleTextView.text = ResourcesProvider.getString(menuItem.titleRes)
                binding.titleTextView.visible()

                // getText is used instead of getString, so any styling in the resource is kept.
                binding.descriptionTextView.text = ResourcesProvider.getText(menuItem.descriptionRes)
                binding.descriptionTextView.visible()

                binding.switchSwitchCompatView.apply {
                    // The thumb and track images come from selector drawables built from theme
                    // attributes, so their look follows the checked state.
                    thumbDrawable = ResourcesProvider.createDrawableSelectorAttr(
                        null, null, null, null, null, null, null, null,
                        R.attr.menu_item_switch_checked_thumb,
                        R.attr.menu_item_switch_not_checked_thumb,
                        null, null, null, null,
                        R.attr.menu_item_switch_not_checked_thumb
                    )
                    trackDrawable = ResourcesProvider.createDrawableSelectorAttr(
                        null, null, null, null, null, null, null, null,
                        R.attr.menu_item_switch_checked_track,
                        R.attr.menu_item_switch_not_checked_track,
                        null, null, null, null,
                        R.attr.menu_item_switch_not_checked_track
                    )
                    // Setting isChecked here can fire a change listener left from an earlier bind,
                    // but isPressed is false at this point, so that listener ignores the change.
                    isChecked = menuItem.isChecked
                    visible()
                }

                binding.leftIconImageView.gone()
                binding.rightIconImageView.gone()
                binding.hintTextTextView.gone()
                binding.checkboxCheckBoxView.gone()
                binding.equityValueTextView.gone()

                // A tap on the row marks the switch as pressed before flipping it, so the change
                // listener treats it as a user toggle. The new value is the opposite of the stored
                // flag: a stored false sets the switch to true.
                binding.root.setOnClickListener {
                    binding.switchSwitchCompatView.isPressed = true
                    binding.switchSwitchCompatView.isChecked =
                        !getItemFromCurrentList(position).isChecked
                }

                binding.descriptionTextView.setOnClickListener {
                    listener.onItemDescriptionClicked(menuItem.type)
                }

                // Only user-initiated toggles are propagated; programmatic changes are ignored
                binding.switchSwitchCompatView.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (buttonView.isPressed) {
                        // The new value is written back to the list item, so later row taps and
                        // rebinds start from it. isPressed is then reset so the next change counts
                        // as programmatic unless it is pressed again.
                        getItemFromCurrentList(position).isChecked = isChecked
                        listener.onItemChecked(position, menuItem.type, isChecked)
                        buttonView.isPressed = false
                    }
                }
            }
            SettingsMenuItemType.ORDER_DATA_INPUT -> {
                binding.titleTextView.text = ResourcesProvider.getString(menuItem.titleRes)
                binding.titleTextView.visible()

                // The hint for this type is plain text taken from the item, not a string resource.
                binding.hintTextTextView.text = menuItem.hintText
                binding.hintTextTextView.visible()

                binding.descriptionTextView.text = ResourcesProvider.getString(menuItem.descriptionRes)
                binding.descriptionTextView.visible()
                binding.descriptionTextView.setOnClickListener(null)
                binding.descriptionTextView.isClickable = false

                binding.rightIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(menuItem.rightIconRes))
                binding.rightIconImageView.visible()

                binding.leftIconImageView.gone()
                binding.switchSwitchCompatView.gone()
                binding.checkboxCheckBoxView.gone()
                binding.equityValueTextView.gone()

                binding.root.setOnClickListener { listener.onItemClicked(position, menuItem.type) }
            }
        }
    }

    /**
     * Reads the live item from the adapter's current list instead of the item captured at bind.
     * The cast fails if the holder is not attached to a SettingsMenuAdapter.
     */
    private fun getItemFromCurrentList(position: Int): SettingsMenuItem =
        (bindingAdapter as SettingsMenuAdapter).currentList[position]
}
