/*
 * Supplies the call-us menu list to a RecyclerView with sticky-header support from
 * StickyHeaderAdapter. Items live in an AsyncListDiffer, which compares old and new lists off the
 * main thread. Binding, header lookup and item ids all read the differ's current list, so updates
 * must go through the differ. Each view holder gets the adapter's listener, so row clicks reach
 * whoever implements OnCallUsMenuItemAction.
 */
package com.garbelix.app.ui.logged_in.account.call_us

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter

class CallUsMenuAdapter(var listener: OnCallUsMenuItemAction) :
    StickyHeaderAdapter<CallUsMenuItemViewHolder, CallUsMenuItem, String>() {

    /**
     * Items count as the same when their type ordinals match, so two items of one type are treated
     * as one entry; contents compare only titleRes, so a change to the icon or description alone
     * does not cause a rebind.
     */
    override val differ =
        AsyncListDiffer(this, object : DiffUtil.ItemCallback<CallUsMenuItem>() {
            override fun areItemsTheSame(
                oldItem: CallUsMenuItem,
                newItem: CallUsMenuItem
            ) = oldItem.type.ordinal == newItem.type.ordinal

            override fun areContentsTheSame(
                oldItem: CallUsMenuItem,
                newItem: CallUsMenuItem
            ) = oldItem.titleRes == newItem.titleRes
        })


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CallUsMenuItemViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val binding = ViewMenuItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return CallUsMenuItemViewHolder(
            binding,
            listener
        )
    }

    override fun onBindViewHolder(holder: CallUsMenuItemViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.bind(
            menuItem = item,
            position = position
        )
    }

    /**
     * A position is a header only if it is in range, is the first row or its header differs
     * case-insensitively from the previous row's, and its header passes isNotNullAndEmpty; the
     * range check comes first so getHeader never indexes past the list.
     */
    override fun isHeader(position: Int): Boolean {
        return position in differ.currentList.indices
                && (position == 0 || !getHeader(
            position
        ).equals(getHeader(position - 1), true))
                && getHeader(position).isNotNullAndEmpty()
    }

    /**
     * The when has no else branch, so adding a CallUsMenuItemType constant fails to compile until
     * it gets a header here; every current type maps to String.EMPTY.
     */
    override fun getHeader(position: Int): String {
        val menuItem = differ.currentList[position]
        return when (menuItem.type) {
            CallUsMenuItemType.EN -> String.EMPTY
            CallUsMenuItemType.DE -> String.EMPTY
            CallUsMenuItemType.FR -> String.EMPTY
            CallUsMenuItemType.IT -> String.EMPTY
            CallUsMenuItemType.ES -> String.EMPTY
            CallUsMenuItemType.RU -> String.EMPTY
            CallUsMenuItemType.PT -> String.EMPTY
            CallUsMenuItemType.BG -> String.EMPTY
            CallUsMenuItemType.ZH -> String.EMPTY
            CallUsMenuItemType.ZH_RHK -> String.EMPTY
            CallUsMenuItemType.ZH_RTW -> String.EMPTY
            CallUsMenuItemType.AR -> String.EMPTY
            CallUsMenuItemType.MS -> String.EMPTY
            CallUsMenuItemType.VI -> String.EMPTY
        }
    }

    /**
     * The id is the enum ordinal, so reordering the constants of CallUsMenuItemType changes every
     * row's id.
     */
    override fun getItemId(position: Int): Long {
        return differ.currentList[position].type.ordinal.toLong()
    }

    /**
     * Implemented by the screen hosting the list; each view holder calls it when its row is
     * tapped.
     */
    interface OnCallUsMenuItemAction {
        fun onItemClicked(position: Int, item: CallUsMenuItem)
    }

    enum class CallUsMenuItemType {
        EN,
        DE,
        FR,
        IT,
        ES,
        RU,
        PT,
        BG,
        ZH,
        ZH_RHK,
        ZH_RTW,
        AR,
        MS,
        VI
    }
}
