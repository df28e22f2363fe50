/*
 * Shows ClosableTrades in a RecyclerView as header rows for non-order entries and subitem rows for
 * orders, split by isOrder. New lists go through updateAdapterList to an AsyncListDiffer, whose
 * callbacks match orders by id and headers by symbol id, then compare selection, enabled and order
 * values to decide which rows rebind. getItemViewType, onCreateViewHolder and onBindViewHolder all
 * follow the same isOrder split, so each bound row gets the holder type it was created with.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.databinding.ListItemTradesPositionsAndOrdersHeaderBinding
import com.garbelix.app.databinding.ListItemTradesPositionsAndOrdersSubitemBinding
import com.garbelix.app.io.models.Order
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesPositionOrdersAdapter
import com.garbelix.app.ui.views.adapters.BaseAdapter

class ClosePositionOrdersAdapter(var onListItemAction: OnListItemAction?) :
    BaseAdapter<RecyclerView.ViewHolder, ClosableTrades>() {

    override val differ = AsyncListDiffer(
        this,
        object : DiffUtil.ItemCallback<ClosableTrades>() {
            override fun areItemsTheSame(oldItem: ClosableTrades, newItem: ClosableTrades): Boolean {
                // An order and a header are never the same item, even when other fields match.
                return if (oldItem.isOrder && newItem.isOrder) {
                    oldItem.order?.id == newItem.order?.id
                } else if (!oldItem.isOrder && !newItem.isOrder) {
                    // Symbol ids match ignoring case; a null new id is compared as empty, and an
                    // empty new id never counts as the same item.
                    oldItem.symbolId?.equals(
                        newItem.symbolId ?: "", true
                    ) == true && !newItem.symbolId.equals("")
                } else
                    false
            }

            override fun areContentsTheSame(
                oldItem: ClosableTrades,
                newItem: ClosableTrades
            ): Boolean {
                // For orders, any change in isLast, the selection flags, enabled state,
                // take-profit, stop-loss and trailing settings, pnl, lots or open time makes the
                // row rebind; numbers are compared with compareTo.
                return if (oldItem.isOrder == newItem.isOrder && oldItem.isOrder) {
                    oldItem.order!!.id == newItem.order!!.id &&
                            oldItem.isLast == newItem.isLast &&
                            oldItem.isSelected == newItem.isSelected &&
                            oldItem.areAllSelected == newItem.areAllSelected &&
                            oldItem.enabled == newItem.enabled &&
                            oldItem.order!!.isTakeProfitOrder == newItem.order!!.isTakeProfitOrder &&
                            oldItem.order!!.isStopLossOrder == newItem.order!!.isStopLossOrder &&
                            oldItem.order!!.isTrailingStopOrder == newItem.order!!.isTrailingStopOrder &&
                            oldItem.order!!.takeProfit.compareTo(newItem.order!!.takeProfit) == 0 &&
                            oldItem.order!!.stopLoss.compareTo(newItem.order!!.stopLoss) == 0 &&
                            oldItem.order!!.trailingStopTier1Distance.compareTo(newItem.order!!.trailingStopTier1Distance) == 0 &&
                            oldItem.order!!.trailingStopLoss.compareTo(newItem.order!!.trailingStopLoss) == 0 &&
                            oldItem.order!!.pnl.compareTo(newItem.order!!.pnl) == 0 &&
                            oldItem.order!!.lots.compareTo(newItem.order!!.lots) == 0 &&
                            oldItem.order!!.openTimeTimestamp == newItem.order!!.openTimeTimestamp
                } else {
                    // Headers compare description, symbol id, isLast and the three state flags;
                    // mixed kinds fall to false.
                    oldItem.isOrder == newItem.isOrder &&
                            !oldItem.isOrder &&
                            oldItem.isLast == newItem.isLast &&
                            oldItem.symbolDescription == newItem.symbolDescription &&
                            oldItem.symbolId == newItem.symbolId &&
                            oldItem.isSelected == newItem.isSelected &&
                            oldItem.areAllSelected == newItem.areAllSelected &&
                            oldItem.enabled == newItem.enabled
                }
            }
        }
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the header ordinal yields a header holder; every other view type builds a subitem
        // holder.
        return if (viewType == TradesPositionOrdersAdapter.ItemViewType.HEADER.ordinal) {
            ClosePositionsListItemHeaderViewHolder(
                ListItemTradesPositionsAndOrdersHeaderBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ),
            )
        } else {
            ClosePositionsListItemSubItemViewHolder(
                ListItemTradesPositionsAndOrdersSubitemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes getItemViewType made the same isOrder choice for this position; a
        // mismatch throws ClassCastException.
        if (differ.currentList[position].isOrder) {
            (holder as ClosePositionsListItemSubItemViewHolder).bind(differ.currentList[position])
        } else {
            (holder as ClosePositionsListItemHeaderViewHolder).bind(differ.currentList[position])
        }
    }

    /**
     * Only the cast matching the holder's type runs, and listeners are cleared before the base
     * class recycles the view.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? ClosePositionsListItemHeaderViewHolder)?.clearListeners()
        (holder as? ClosePositionsListItemSubItemViewHolder)?.clearListeners()
        super.onViewRecycled(holder)
    }

    /**
     * The same cleanup runs when RecyclerView cannot recycle a view; the base class still decides
     * the result.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        (holder as? ClosePositionsListItemHeaderViewHolder)?.clearListeners()
        (holder as? ClosePositionsListItemSubItemViewHolder)?.clearListeners()
        return super.onFailedToRecycleView(holder)
    }

    override fun getItemViewType(position: Int): Int {
        return if (differ.currentList[position].isOrder) TradesPositionOrdersAdapter.ItemViewType.SUBITEM.ordinal
        else TradesPositionOrdersAdapter.ItemViewType.HEADER.ordinal
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun updateAdapterList(trades: List<ClosableTrades>) {
        // The diff runs in the background, so currentList, the item count and the selected count
        // change only once it is applied.
        differ.submitList(trades)
    }

    fun getSelectedCount(): Int {
        // Counts selected headers and orders alike from the list currently shown.
        return differ.currentList.count { it.isSelected }
    }

    fun clearListeners() {
        // Drops the callback so the adapter no longer holds it.
        onListItemAction = null
    }

    /**
     * Headers report their checked state; subitems report the tapped order.
     */
    interface OnListItemAction {
        fun onHeaderListItemClicked(isChecked: Boolean)
        fun onSubItemListItemClicked(order: Order)
    }

}
