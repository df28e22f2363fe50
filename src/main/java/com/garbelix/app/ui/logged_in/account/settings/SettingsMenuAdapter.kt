/*
 * Shows settings rows in a RecyclerView through a sticky-header adapter, with the list held by an
 * AsyncListDiffer so submitted lists are diffed in the background. Each item's type is its
 * identity for diffing, its stable item id (the enum ordinal) and its header lookup. Only the two
 * exclusive-feature types carry header text; the rest have an empty header. Toggles and clicks go
 * to the listener, which is given to every view holder when it is created.
 */
package com.garbelix.app.ui.logged_in.account.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.garbelix.app.R
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.utils.ResourcesProvider

class SettingsMenuAdapter(
    var listener: OnSettingsMenuItemAction,
) :
    StickyHeaderAdapter<SettingsMenuItemViewHolder, SettingsMenuItem, String>() {

    /**
     * getItemId uses ordinals, so reordering these constants changes every row id.
     */
    enum class SettingsMenuItemType {
        // Group trade confirmation related settings.
        TRADE_CONFIRMATION,

        // Group biometric authentication related settings.
        BIOMETRIC_AUTHENTICATION,

        // Group appearance related settings.
        APPEARANCE,

        // Group notifications related settings.
        NOTIFICATIONS,

        // Group order input data related settings.
        ORDER_DATA_INPUT,

        // Group ActivTrader exclusive features.
        PROGRESSIVE_TRAILING_STOP, PULLBACK_ENTRY,
    }

    interface OnSettingsMenuItemAction {
        fun onItemChecked(position: Int, type: SettingsMenuItemType, checked: Boolean)
        fun onItemClicked(position: Int, type: SettingsMenuItemType)
        fun onItemDescriptionClicked(type: SettingsMenuItemType)
    }

    // AsyncListDiffer
    override val differ = AsyncListDiffer(
        this,
        object : DiffUtil.ItemCallback<SettingsMenuItem>() {
            override fun areItemsTheSame(oldItem: SettingsMenuItem, newItem: SettingsMenuItem): Boolean {
                // Identity is the type alone, so a list should hold each type at most once; two
                // rows of one type would be diffed as the same item.
                return oldItem.type.ordinal == newItem.type.ordinal
            }

            override fun areContentsTheSame(oldItem: SettingsMenuItem, newItem: SettingsMenuItem): Boolean {
                return areTheSameItems(oldItem, newItem)
            }
        },
    )


    // RecyclerView.Adapter
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsMenuItemViewHolder {
        val binding = ViewMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingsMenuItemViewHolder(
            binding,
            listener,
        )
    }

    override fun onBindViewHolder(holder: SettingsMenuItemViewHolder, position: Int) {
        // The holder receives the adapter position, which it can pass back through the listener
        // callbacks.
        holder.bind(differ.currentList[position], position)
    }

    // StickyHeaderAdapter
    override fun isHeader(position: Int): Boolean {
        // A row is a header when it is in range, has a non-empty header, and is first or differs
        // (ignoring case) from the row above. For [APPEARANCE, PROGRESSIVE_TRAILING_STOP,
        // PULLBACK_ENTRY] the headers are ["", X, X]: position 1 is a header, while 0 (empty) and
        // 2 (same as above) are not. The range check runs first, so out-of-range positions give
        // false before getHeader indexes the list.
        return position in differ.currentList.indices && (
            position == 0 || !getHeader(position).equals(
                getHeader(position - 1),
                ignoreCase = true,
            )
            ) && getHeader(position).isNotNullAndEmpty()
    }

    /**
     * Indexes currentList directly, so callers must pass a valid position; the header text is read
     * from resources on each call.
     */
    override fun getHeader(position: Int): String {
        val type: SettingsMenuItemType = differ.currentList[position].type
        when (type) {
            SettingsMenuItemType.PROGRESSIVE_TRAILING_STOP,
            SettingsMenuItemType.PULLBACK_ENTRY,
            -> {
                return ResourcesProvider.getString(R.string.text_activtrader_exclusive_features)
            }
            SettingsMenuItemType.TRADE_CONFIRMATION,
            SettingsMenuItemType.BIOMETRIC_AUTHENTICATION,
            SettingsMenuItemType.APPEARANCE,
            SettingsMenuItemType.NOTIFICATIONS,
            SettingsMenuItemType.ORDER_DATA_INPUT,
            -> {
                return String.EMPTY
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].type.ordinal.toLong()
    }

    /**
     * For equal types, chooses which field triggers a rebind: the checked state for toggles, hint
     * text for APPEARANCE and ORDER_DATA_INPUT. NOTIFICATIONS is always equal, so content changes
     * never rebind it. Different types give false.
     */
    private fun areTheSameItems(first: SettingsMenuItem, second: SettingsMenuItem): Boolean {
        if (first.type == second.type) {
            when (first.type) {
                SettingsMenuItemType.PROGRESSIVE_TRAILING_STOP,
                SettingsMenuItemType.PULLBACK_ENTRY,
                SettingsMenuItemType.TRADE_CONFIRMATION,
                SettingsMenuItemType.BIOMETRIC_AUTHENTICATION,
                -> {
                    return first.isChecked == second.isChecked
                }
                SettingsMenuItemType.APPEARANCE,
                SettingsMenuItemType.ORDER_DATA_INPUT,
                -> {
                    return first.hintText == second.hintText
                }
                SettingsMenuItemType.NOTIFICATIONS -> {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Read-only view of the list last applied by the differ.
     */
    val currentList: List<SettingsMenuItem> get() = differ.currentList
}
