/*
 * Binds one row of the notification settings list. For three notification types it styles the
 * title, description and switch from theme attributes, hides the row's other views, and wires the
 * row and the switch to the item's checked flag. A row click flips the flag and sets the switch.
 * That fires the switch listener, which writes the flag back and reports position, type and new
 * state to the adapter's listener. Any other type leaves the row as it was.
 */
package com.garbelix.app.ui.logged_in.account.settings.notifications

import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.R
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.utils.ResourcesProvider

class SettingsNotificationsMenuItemViewHolder(
    var binding: ViewMenuItemBinding,
    var listener: SettingsNotificationsMenuAdapter.OnSettingsNotificationMenuItemAction,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The position is captured by both click closures at bind time, so every report carries the
     * position this row had when it was last bound.
     */
    fun bind(menuItem: SettingsNotificationsMenuItem, position: Int) {
        with(ViewExtensions) {
            with(binding) {
                when (menuItem.type) {
                    // Only these three types are handled. For any other type nothing is reset, so
                    // a recycled row keeps the previous item's text, visibility and listeners.
                    NotificationType.IMPORTANT_NOTICES_AND_MARKETING, NotificationType.TRADING, NotificationType.MARKET_EVENTS   -> {

                        titleTextView.apply {
                            // Colours come from theme attributes through a selector, with the
                            // plain colour attribute also used as the default.
                            setTextColor(
                                ResourcesProvider.createColorSelectorAttr(
                                    R.attr.menu_item_title_text_color_selected,
                                    R.attr.menu_item_title_text_color,
                                    defaultColor = R.attr.menu_item_title_text_color
                                )
                            )
                            text = ResourcesProvider.getString(menuItem.titleRes)
                            visible()
                        }

                        descriptionTextView.apply {
                            setTextColor(
                                ResourcesProvider.createColorSelectorAttr(
                                    R.attr.menu_item_description_text_color_selected,
                                    R.attr.menu_item_description_text_color,
                                    defaultColor = R.attr.menu_item_description_text_color
                                )
                            )
                            text = ResourcesProvider.getString(menuItem.descriptionRes)
                            visible()
                        }

                        switchSwitchCompatView.apply {
                            // The thumb and the track each pick a checked or not-checked drawable
                            // from theme attributes, and fall back to the not-checked one.
                            thumbDrawable = ResourcesProvider.createDrawableSelectorAttr(
                                checkedDrawable = R.attr.menu_item_switch_checked_thumb,
                                notCheckedDrawable = R.attr.menu_item_switch_not_checked_thumb,
                                defaultDrawable = R.attr.menu_item_switch_not_checked_thumb
                            )
                            trackDrawable = ResourcesProvider.createDrawableSelectorAttr(
                                checkedDrawable = R.attr.menu_item_switch_checked_track,
                                notCheckedDrawable = R.attr.menu_item_switch_not_checked_track,
                                defaultDrawable = R.attr.menu_item_switch_not_checked_track
                            )
                            // The recycled row's old listener is detached first, or this would
                            // report the old row's type with the new state.
                            setOnCheckedChangeListener(null)
                            // This is set while no listener is attached, so showing the saved
                            // state does not call onItemChecked.
                            isChecked = menuItem.isChecked
                            visible()
                        }

                        // These views are part of the general menu-item layout. They are hidden
                        // because this row shows only text and a switch.
                        leftIconImageView.gone()
                        rightIconImageView.gone()
                        hintTextTextView.gone()
                        checkboxCheckBoxView.gone()
                        equityValueTextView.gone()

                        root.setOnClickListener {
                            // Setting the switch fires the listener below when its state changes,
                            // so a row click reports through the same path. For example, if the
                            // item is off, a click sets the flag to true and the switch turns on.
                            // The listener then stores true and calls onItemChecked(position,
                            // type, true).
                            menuItem.isChecked = !menuItem.isChecked
                            switchSwitchCompatView.isChecked = menuItem.isChecked
                        }

                        // This is attached only after isChecked has been restored, so it reacts
                        // only to later user changes.
                        switchSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
                            menuItem.isChecked = isChecked
                            listener.onItemChecked(position, menuItem.type, menuItem.isChecked)
                        }

                    }
                    else                                                                        -> {
                    }
                }
            }
        }
    }

}
