/*
 * Shows a flat list of Trades rows in a RecyclerView, where rows with isOrder set are
 * pending-order subitems and every other row is a symbol header. Callers pass a new list to
 * updateAdapterList, AsyncListDiffer compares it with the current one using the item callback
 * below, and RecyclerView then calls getItemViewType, onCreateViewHolder and onBindViewHolder for
 * the changed rows. View types reuse the ordinals of TradesPositionOrdersAdapter.ItemViewType, so
 * getItemViewType and onCreateViewHolder must keep the same mapping. Holders drop their listeners
 * when recycled, and clearListeners nulls the adapter's own callback.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.databinding.ListItemTradesPositionsAndOrdersHeaderBinding
import com.garbelix.app.databinding.ListItemTradesPositionsAndOrdersSubitemBinding
import com.garbelix.app.io.models.Trades
import com.garbelix.app.ui.views.adapters.BaseAdapter

/**
 * The click callback is nullable and mutable, and clearListeners sets it back to null.
 */
class TradesPendingOrdersAdapter(var onPendingOrderItemViewClicked: OnPendingOrderItemViewClicked?): BaseAdapter<RecyclerView.ViewHolder, Trades>() {
    interface OnPendingOrderItemViewClicked {
        fun onPendingOrderSubItemViewClicked(orderId: Long)
        fun onPendingOrderSubItemRemoveViewClicked(orderId: Long)
    }

    override val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Trades>() {
        override fun areItemsTheSame(oldItem: Trades, newItem: Trades): Boolean {
            // Orders match by order id and headers by symbolId ignoring case, so old "EURUSD" and
            // new "eurusd" count as one item; a header never matches an order, and a header whose
            // new symbolId is "" never matches anything.
            return if (oldItem.isOrder && newItem.isOrder) {
                oldItem.order?.id == newItem.order?.id
            } else if (!oldItem.isOrder && !newItem.isOrder &&
                oldItem.symbolId.equals(newItem.symbolId ?: "", true) &&
                !newItem.symbolId.equals("") ) {
                true
            } else {
                false
            }
        }
        override fun areContentsTheSame(oldItem: Trades, newItem: Trades): Boolean {
            // This is only reached after areItemsTheSame returned true, so both rows share one
            // kind; the !! calls assume every order row carries a non-null order.
            return if (oldItem.isOrder == newItem.isOrder && oldItem.isOrder) {
                oldItem.order!!.id == newItem.order!!.id &&
                        oldItem.isLast == newItem.isLast &&
                        oldItem.order!!.isTakeProfitOrder == newItem.order!!.isTakeProfitOrder &&
                        oldItem.order!!.isStopLossOrder == newItem.order!!.isStopLossOrder &&
                        oldItem.order!!.isTrailingStopOrder == newItem.order!!.isTrailingStopOrder &&
                        oldItem.order!!.takeProfit.compareTo(newItem.order!!.takeProfit) == 0 &&
                        oldItem.order!!.stopLoss.compareTo(newItem.order!!.stopLoss) == 0 &&
                        oldItem.order!!.trailingStopTier1Distance.compareTo(newItem.order!!.trailingStopTier1Distance) == 0 &&
                        oldItem.order!!.trailingStopLoss.compareTo(newItem.order!!.trailingStopLoss) == 0 &&
                        oldItem.order!!.pullbackTrailingStop.compareTo(newItem.order!!.pullbackTrailingStop) == 0 &&
                        oldItem.order!!.pullbackTailingStopActivationPrice.compareTo(newItem.order!!.pullbackTailingStopActivationPrice) == 0 &&
                        oldItem.order!!.pullbackTrailingStop.compareTo(newItem.order!!.pullbackTrailingStop) == 0 &&
                        oldItem.order!!.pnl.compareTo(newItem.order!!.pnl) == 0 &&
                        oldItem.order!!.expiration == newItem.order!!.expiration &&
                        oldItem.order!!.lots.compareTo(newItem.order!!.lots) == 0 &&
                        oldItem.order!!.openPrice.compareTo(newItem.order!!.openPrice) == 0 &&
                        oldItem.order!!.openTimeTimestamp == newItem.order!!.openTimeTimestamp &&
                        oldItem.order!!.orderType == newItem.order!!.orderType &&
                        oldItem.order!!.isOutOfHoursOrderPosition == newItem.order!!.isOutOfHoursOrderPosition
            } else {
                // Header contents compare symbolId case-sensitively, so the "EURUSD" to "eurusd"
                // case above is one item but is still rebound to show the new text.
                oldItem.isLast == newItem.isLast &&
                        oldItem.symbolDescription == newItem.symbolDescription &&
                        oldItem.symbolId == newItem.symbolId
            }
        }
    })
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the HEADER ordinal gets the subitem layout.
        return if (viewType == TradesPositionOrdersAdapter.ItemViewType.HEADER.ordinal) {
            val binding = ListItemTradesPositionsAndOrdersHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TradesPendingOrdersListItemHeaderViewHolder(binding)
        } else {
            val binding = ListItemTradesPositionsAndOrdersSubitemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TradesPendingOrdersListItemSubItemViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast is safe only while this isOrder test matches the one in getItemViewType, which
        // picked the holder type for this position.
        if (differ.currentList[position].isOrder) {
            val tradesListItemSubItemViewHolder = holder as TradesPendingOrdersListItemSubItemViewHolder
            val order = differ.currentList[position]
            tradesListItemSubItemViewHolder.bind(order)
        } else {
            val tradesListItemHeaderViewHolder = holder as TradesPendingOrdersListItemHeaderViewHolder
            val header = differ.currentList[position]
            tradesListItemHeaderViewHolder.bind(header)
        }
    }

    /**
     * Each as? cast succeeds for at most one holder type, so only that holder's listeners are
     * cleared before it returns to the pool.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? TradesPendingOrdersListItemHeaderViewHolder)?.clearListeners()
        (holder as? TradesPendingOrdersListItemSubItemViewHolder)?.clearListeners()

        super.onViewRecycled(holder)
    }

    /**
     * The same cleanup runs when the view cannot be recycled, and the base class still decides the
     * returned value.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        (holder as? TradesPendingOrdersListItemHeaderViewHolder)?.clearListeners()
        (holder as? TradesPendingOrdersListItemSubItemViewHolder)?.clearListeners()

        return super.onFailedToRecycleView(holder)
    }

    override fun getItemViewType(position: Int): Int {
        return if (differ.currentList[position].isOrder) {
            TradesPositionOrdersAdapter.ItemViewType.SUBITEM.ordinal
        } else {
            TradesPositionOrdersAdapter.ItemViewType.HEADER.ordinal
        }
    }

    /**
     * Until a submitted diff finishes, the count still reflects the previous list.
     */
    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun updateAdapterList(trades: List<Trades>) {
        // The diff runs off the main thread and currentList changes only when it completes, so a
        // new list is needed each time because resubmitting the same instance is ignored.
        differ.submitList(trades)
    }

    fun clearListeners() {
        onPendingOrderItemViewClicked = null
    }
}
