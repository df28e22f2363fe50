/*
 * Feeds the account switcher list through an AsyncListDiffer. Rows are grouped under sticky
 * headers: the branch name for multi-branch accounts, otherwise a localized demo or live label.
 * The click listener lives here rather than in the holders. Holders read it through bindingAdapter
 * when a checkbox is checked, and clearListeners nulls it so later taps report nothing.
 */
package com.garbelix.app.ui.logged_in.account.switch_account

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil

import com.garbelix.app.R
import com.garbelix.app.databinding.ViewMenuItemBinding
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.utils.ResourcesProvider

class SwitchAccountMenuAdapter(var onSwitchAccountItemAction: OnSwitchAccountItemAction?) :
    StickyHeaderAdapter<SwitchAccountMenuItemViewHolder, SwitchAccountMenuItem, String>() {

    // Items always count as the same but with changed contents, so every item is rebound
    override val differ: AsyncListDiffer<SwitchAccountMenuItem> =
        AsyncListDiffer(this, object : DiffUtil.ItemCallback<SwitchAccountMenuItem>() {
            override fun areItemsTheSame(
                oldItem: SwitchAccountMenuItem,
                newItem: SwitchAccountMenuItem
            ): Boolean {
                return true
            }

            override fun areContentsTheSame(
                oldItem: SwitchAccountMenuItem,
                newItem: SwitchAccountMenuItem
            ): Boolean {
                return false
            }
        })

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SwitchAccountMenuItemViewHolder {
        return SwitchAccountMenuItemViewHolder(
            ViewMenuItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The position is passed through so the holder can include it in its click callback.
     */
    override fun onBindViewHolder(holder: SwitchAccountMenuItemViewHolder, position: Int) {
        holder.bind(differ.currentList[position], position)
    }

    /**
     * A row starts a group when its header differs, ignoring case, from the previous row's header.
     * For example, with headers demo, demo, live, positions 0 and 2 are headers. The bounds tests
     * come first, so getHeader is never called out of range, and an empty branch name never yields
     * a header.
     */
    override fun isHeader(position: Int): Boolean {
        return (position >= 0
                && position < differ.currentList.size
                && (position == 0 || !getHeader(position).equals(getHeader(position - 1), true))
                && getHeader(position).isNotNullAndEmpty())
    }

    /**
     * Indexes currentList without a bounds check, so callers must pass a valid position.
     */
    override fun getHeader(position: Int): String {
        return if (differ.currentList[position].isMultiBranchAccount) {
            differ.currentList[position].branch
        } else {
            if (differ.currentList[position].isDemoAccount) {
                ResourcesProvider.getString(R.string.text_demo_accounts)
            } else {
                ResourcesProvider.getString(R.string.text_live_accounts)
            }
        }
    }

    /**
     * Holders call the listener with a safe call, so after this a checked box updates the row but
     * notifies nobody.
     */
    fun clearListeners() {
        onSwitchAccountItemAction = null
    }

    interface OnSwitchAccountItemAction {
        fun onItemClicked(position: Int, accountId: Int, isDemoAccount: Boolean)
    }
}
