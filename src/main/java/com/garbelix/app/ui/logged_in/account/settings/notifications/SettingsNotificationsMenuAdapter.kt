/*
 * Shows one checkable menu row per notification type in a RecyclerView. AsyncListDiffer compares
 * each new list with the current one off the main thread and then dispatches the changes. Every
 * holder gets the same listener, whose onItemChecked takes a position, a type and the new checked
 * state. The sticky-header hooks answer that no row is a header.
 */
package com.garbelix.app.ui.logged_in.account.settings.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter

/**
 * Rows are keyed by notification type; the list holds one item per type and has no headers.
 */
class SettingsNotificationsMenuAdapter(var listener: OnSettingsNotificationMenuItemAction) :
    StickyHeaderAdapter<SettingsNotificationsMenuItemViewHolder, SettingsNotificationsMenuItem, String>() {

    override val differ: AsyncListDiffer<SettingsNotificationsMenuItem> =
        AsyncListDiffer(this, object : DiffUtil.ItemCallback<SettingsNotificationsMenuItem>() {
            // Identity is the type alone, so two items with the same type are treated as the same
            // row.
            override fun areItemsTheSame(
                oldItem: SettingsNotificationsMenuItem,
                newItem: SettingsNotificationsMenuItem
            ) = oldItem.type == newItem.type

            // Only the checked state counts as content. If another field of an item changes but
            // its type and checked state do not, the row is not rebound.
            override fun areContentsTheSame(
                oldItem: SettingsNotificationsMenuItem,
                newItem: SettingsNotificationsMenuItem
            ) = oldItem.isChecked == newItem.isChecked
        })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsNotificationsMenuItemViewHolder {
        val binding = ViewMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingsNotificationsMenuItemViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: SettingsNotificationsMenuItemViewHolder, position: Int) {
        // Reads from differ.currentList, which is the list last committed by the differ, so a list
        // still being diffed is not shown yet.
        holder.bind(differ.currentList[position], position)
    }

    override fun isHeader(position: Int): Boolean = false

    override fun getHeader(position: Int): String = String.EMPTY

    override fun getItemId(position: Int): Long {
        // The id is the type's enum ordinal; for example, a type with ordinal 2 gets id 2. Ids
        // stay unique only while each type appears once, and they shift if the enum constants are
        // reordered.
        return differ.currentList[position].type.ordinal.toLong()
    }

    interface OnSettingsNotificationMenuItemAction {
        fun onItemChecked(position: Int, type: NotificationType, checked: Boolean)
    }
}
