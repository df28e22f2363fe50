/*
 * Feeds a RecyclerView with a mixed history of trading orders and account balance operations,
 * where each History row flags which kind it carries. The list lives in an AsyncListDiffer:
 * updateAdapterList hands it a new list, the differ compares it off the main thread using the
 * callback below, then swaps currentList, which the count, type and bind methods read.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all branch on the same kind flag, so
 * they must stay in step.
 */
package com.garbelix.app.ui.logged_in.trading.trades.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.databinding.ListItemTradesHistoryBalanceOperationsBinding
import com.garbelix.app.databinding.ListItemTradesHistoryPositionsAndOrdersBinding
import com.garbelix.app.io.models.History
import com.garbelix.app.ui.views.adapters.BaseAdapter

/**
 * Public and mutable so holders can read the current callback when tapped; clearListeners sets it
 * to null, after which taps do nothing.
 */
class TradesHistoryAdapter(var onHistoryViewAction: OnHistoryViewAction?) :
    BaseAdapter<RecyclerView.ViewHolder, History>() {

    /**
     * A pair of different kinds is never matched, so a row that switches between order and balance
     * operation shows as a removal plus an insertion.
     */
    override val differ: AsyncListDiffer<History> = AsyncListDiffer(this,
        object : DiffUtil.ItemCallback<History>() {
            override fun areItemsTheSame(
                oldItem: History,
                newItem: History
            ): Boolean {
                return if (oldItem.isOrder && newItem.isOrder) {
                    oldItem.historyOrder?.id == newItem.historyOrder?.id
                } else if (oldItem.isBalanceOperation && newItem.isBalanceOperation) {
                    oldItem.historyAccountBalanceOperation?.id == newItem.historyAccountBalanceOperation?.id
                } else {
                    false
                }
            }

            // Runs only for pairs that areItemsTheSame accepted; any difference in the listed
            // fields rebinds the row. Numeric fields are checked with compareTo == 0 rather than
            // equals, so they are compared by value.
            override fun areContentsTheSame(oldItem: History, newItem: History): Boolean {
                return if (oldItem.isOrder && newItem.isOrder) {
                    val old = oldItem.historyOrder
                    val new = newItem.historyOrder
                    // A missing payload on either side counts as changed, which forces a rebind.
                    if (old != null && new != null) {
                        old.isTakeProfitOrder == new.isTakeProfitOrder &&
                            old.isStopLossOrder == new.isStopLossOrder &&
                            old.isTrailingStopOrder == new.isTrailingStopOrder &&
                            old.takeProfit.compareTo(new.takeProfit) == 0 &&
                            old.stopLoss.compareTo(new.stopLoss) == 0 &&
                            old.trailingStopTier1Distance.compareTo(new.trailingStopTier1Distance) == 0 &&
                            old.trailingStopLoss.compareTo(new.trailingStopLoss) == 0 &&
                            old.pnl.compareTo(new.pnl) == 0 &&
                            old.lots.compareTo(new.lots) == 0 &&
                            old.openTimeTimestamp == new.openTimeTimestamp &&
                            old.transactionType == new.transactionType &&
                            old.commission.compareTo(new.commission) == 0 &&
                            old.state == new.state &&
                            old.stopOut.compareTo(new.stopOut) == 0 &&
                            old.orderType == new.orderType &&
                            old.closeTimeTimestamp == new.closeTimeTimestamp &&
                            old.openPrice.compareTo(new.openPrice) == 0 &&
                            old.closePrice.compareTo(new.closePrice) == 0 &&
                            old.swap.compareTo(new.swap) == 0
                    } else {
                        false
                    }
                } else if (oldItem.isBalanceOperation && newItem.isBalanceOperation) {
                    val old = oldItem.historyAccountBalanceOperation
                    val new = newItem.historyAccountBalanceOperation
                    if (old != null && new != null) {
                        old.amount.compareTo(new.amount) == 0 &&
                            old.timeTimestamp == new.timeTimestamp &&
                            old.comment.equals(new.comment, false) &&
                            old.balanceChangeType == new.balanceChangeType
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
        })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than BALANCE_OPERATION's ordinal, including ORDER, builds the order
        // holder.
        return if (viewType == ItemViewType.BALANCE_OPERATION.ordinal) {
            TradesHistoryBalanceOperationsListItemViewHolder(
                ListItemTradesHistoryBalanceOperationsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            TradesHistoryPositionAndOrderListItemViewHolder(
                ListItemTradesHistoryPositionsAndOrdersBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast follows the same isBalanceOperation flag that getItemViewType used for this
        // position, so the holder has the matching type.
        if (differ.currentList[position].isBalanceOperation)
            (holder as TradesHistoryBalanceOperationsListItemViewHolder).bind(differ.currentList[position])
        else
            (holder as TradesHistoryPositionAndOrderListItemViewHolder).bind(differ.currentList[position])
    }

    /**
     * With the enum as declared, orders report 0 and balance operations report 1. Both sides use
     * ordinal, so reordering the enum keeps them consistent.
     */
    override fun getItemViewType(position: Int): Int {
        return if (differ.currentList[position].isBalanceOperation)
            ItemViewType.BALANCE_OPERATION.ordinal
        else
            ItemViewType.ORDER.ordinal
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun updateAdapterList(list: List<History>) {
        // The diff runs asynchronously, so currentList and getItemCount keep the old list until it
        // finishes. A newer submit supersedes a pending one.
        differ.submitList(list)
    }

    /**
     * Listeners are told after each submitted list is committed, and they receive both the
     * previous and the current list.
     */
    fun addListListener(listener: AsyncListDiffer.ListListener<History>) {
        differ.addListListener(listener)
    }

    fun removeListListener(listener: AsyncListDiffer.ListListener<History>) {
        differ.removeListListener(listener)
    }

    /**
     * Only drops the click callback; list listeners stay registered until removeListListener is
     * called.
     */
    fun clearListeners() {
        onHistoryViewAction = null
    }

    interface OnHistoryViewAction {
        fun onOrderClicked(orderId: Long)
        fun onBalanceOperationClicked(operationId: Long)
    }

    enum class ItemViewType {
        ORDER,
        BALANCE_OPERATION
    }
}
