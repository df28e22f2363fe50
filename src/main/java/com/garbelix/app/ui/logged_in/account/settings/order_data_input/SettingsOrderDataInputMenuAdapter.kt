/*
 * Backs a RecyclerView of order-entry settings rows. Each row is bound from the differ's current
 * list by a SettingsOrderDataInputMenuItemViewHolder, which reports clicks through
 * OnSettingsOrderDataInputMenuItemAction. The StickyHeaderAdapter header hooks are answered with
 * no headers at all.
 */
package com.garbelix.app.ui.logged_in.account.settings.order_data_input

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType

/**
 * Rows are keyed by their value type; each list holds one item per type and has no headers.
 */
class SettingsOrderDataInputMenuAdapter(var listener: OnSettingsOrderDataInputMenuItemAction) :
    StickyHeaderAdapter<SettingsOrderDataInputMenuItemViewHolder, SettingsOrderDataInputMenuItem, String>() {

    /**
     * Lists given to this differ are matched row by row on type. onBindViewHolder and getItemId
     * both read its currentList, so positions refer to the last list it applied.
     */
    override val differ: AsyncListDiffer<SettingsOrderDataInputMenuItem> =
        AsyncListDiffer(this, object : DiffUtil.ItemCallback<SettingsOrderDataInputMenuItem>() {
            override fun areItemsTheSame(
                oldItem: SettingsOrderDataInputMenuItem,
                newItem: SettingsOrderDataInputMenuItem
            ) = oldItem.type == newItem.type

            // Only the check state and the two texts are compared, so a change confined to any
            // other field of an item does not redraw its row.
            override fun areContentsTheSame(
                oldItem: SettingsOrderDataInputMenuItem,
                newItem: SettingsOrderDataInputMenuItem
            ) = oldItem.isChecked == newItem.isChecked && oldItem.titleText == newItem.titleText &&
                    oldItem.descriptionText == newItem.descriptionText
        })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsOrderDataInputMenuItemViewHolder {
        val binding = ViewMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The listener is read when a holder is created, so assigning a new one to the var reaches
        // only holders created afterwards.
        return SettingsOrderDataInputMenuItemViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: SettingsOrderDataInputMenuItemViewHolder, position: Int) {
        holder.bind(differ.currentList[position], position)
    }

    /**
     * getHeader below returns an empty string for every position.
     */
    override fun isHeader(position: Int): Boolean = false

    override fun getHeader(position: Int): String = String.EMPTY

    override fun getItemId(position: Int): Long {
        // The id is the type's ordinal, which is the same key areItemsTheSame uses; with one item
        // per type, no two rows share an id.
        return differ.currentList[position].type.ordinal.toLong()
    }

    interface OnSettingsOrderDataInputMenuItemAction {
        fun onItemClicked(position: Int, type: TradingEditTextValueType)
    }
}
