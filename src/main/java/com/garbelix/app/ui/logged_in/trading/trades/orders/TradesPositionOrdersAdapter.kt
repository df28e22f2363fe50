/*
 * Shows a trades list where position rows act as headers and order rows as sub-items, and notifies
 * a caller-supplied click listener. A submitted list goes through an AsyncListDiffer, whose
 * current list then drives the item count, each row's view type and what gets bound. Each row's
 * isOrder flag picks its kind in both getItemViewType and onBindViewHolder, so holder creation and
 * binding agree. Holders have their listeners cleared when recycled or when recycling fails.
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
 * List adapter to handle display of trades positions and orders list
 */
class TradesPositionOrdersAdapter(var onPositionOrderItemViewClicked: OnPositionOrderItemViewClicked?) :
    BaseAdapter<RecyclerView.ViewHolder, Trades>() {

    /**
     * Differ implementing [DiffUtil] to calculate for updating item with changes
     */
    override val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Trades>() {
        override fun areItemsTheSame(
            oldItem: Trades, newItem: Trades
        ): Boolean {
            // Orders match by order id and positions by symbolId ignoring case (e.g. "EURUSD" and
            // "eurusd"), provided the new symbolId is not empty; an order and a position never
            // match.
            return if (oldItem.isOrder && newItem.isOrder) {
                (oldItem.order?.id == newItem.order?.id)
            } else if (!oldItem.isOrder && !newItem.isOrder) {
                (oldItem.symbolId?.equals(newItem.symbolId ?: "", true) == true && !newItem.symbolId.equals(
                    "",
                    false
                ))
            } else {
                false
            }
        }

        override fun areContentsTheSame(
            oldItem: Trades, newItem: Trades
        ): Boolean {
            // DiffUtil calls this only for pairs that areItemsTheSame accepted, so the else branch
            // only sees two positions; numeric fields are compared with compareTo so only their
            // ordering decides equality.
            return if (oldItem.isOrder == newItem.isOrder && oldItem.isOrder) {
                (oldItem.order!!.id == newItem.order!!.id && oldItem.isLast == newItem.isLast && oldItem.order!!.isTakeProfitOrder == newItem.order!!.isTakeProfitOrder && oldItem.order!!.isStopLossOrder == newItem.order!!.isStopLossOrder && oldItem.order!!.isTrailingStopOrder == newItem.order!!.isTrailingStopOrder && oldItem.order!!.takeProfit.compareTo(newItem.order!!.takeProfit) == 0 && oldItem.order!!.stopLoss.compareTo(newItem.order!!.stopLoss) == 0 && oldItem.order!!.trailingStopTier1Distance.compareTo(newItem.order!!.trailingStopTier1Distance) == 0 && oldItem.order!!.trailingStopLoss.compareTo(newItem.order!!.trailingStopLoss) == 0 && oldItem.order!!.pnl.compareTo(newItem.order!!.pnl) == 0 && oldItem.order!!.lots.compareTo(newItem.order!!.lots) == 0 && oldItem.order!!.openTimeTimestamp == newItem.order!!.openTimeTimestamp)
            } else {
                (oldItem.isLast == newItem.isLast && oldItem.symbolDescription == newItem.symbolDescription && oldItem.symbolId == newItem.symbolId)
            }
        }

    })

    /**
     * View types available in list
     */
    enum class ItemViewType {
        // The ordinal serves as the integer view type, so getItemViewType and onCreateViewHolder
        // stay in step as long as both use this enum.
        HEADER, SUBITEM
    }

    /**
     * Interface to handle position order list item view click events.
     */
    interface OnPositionOrderItemViewClicked {
        /**
         * @param symbolId is passed when header view of specific position order is clicked.
         */
        fun onPositionOrderHeaderViewClicked(symbolId: String)

        /**
         * @param orderId is id of specific order of which position item is clicked
         */
        fun onPositionOrderSubItemViewClicked(orderId: Long)

        /**
         * @param orderId is id of specific order of which remove view is clicked in sub item.
         */
        fun onPositionOrderSubItemRemoveViewClicked(orderId: Long)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than HEADER is inflated as a sub-item row.
        return if (viewType == ItemViewType.HEADER.ordinal) {
            TradesPositionOrdersListItemHeaderViewHolder(
                ListItemTradesPositionsAndOrdersHeaderBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        } else {
            TradesPositionOrdersListItemSubItemViewHolder(
                ListItemTradesPositionsAndOrdersSubitemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same isOrder test as getItemViewType, so each cast matches the holder
        // onCreateViewHolder built for this position.
        if (differ.currentList[position].isOrder) {
            holder as TradesPositionOrdersListItemSubItemViewHolder
            holder.bind(differ.currentList[position])
        } else {
            holder as TradesPositionOrdersListItemHeaderViewHolder
            holder.bind(differ.currentList[position])
        }
    }

    /**
     * Listeners are cleared before the holder goes back to the pool, so a reused row starts
     * without the previous item's handlers.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is TradesPositionOrdersListItemHeaderViewHolder) {
            holder.clearListeners()
        }
        if (holder is TradesPositionOrdersListItemSubItemViewHolder) {
            holder.clearListeners()
        }
        super.onViewRecycled(holder)
    }

    /**
     * Called when RecyclerView cannot recycle a holder; listeners are still cleared, and whether
     * to recycle anyway is left to the superclass.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        if (holder is TradesPositionOrdersListItemHeaderViewHolder) {
            holder.clearListeners()
        }
        if (holder is TradesPositionOrdersListItemSubItemViewHolder) {
            holder.clearListeners()
        }
        return super.onFailedToRecycleView(holder)
    }

    override fun getItemViewType(position: Int): Int {
        return if (differ.currentList[position].isOrder) {
            ItemViewType.SUBITEM.ordinal
        } else {
            ItemViewType.HEADER.ordinal
        }
    }

    /**
     * The count reflects the differ's current list, which changes only once a submitted list's
     * diff has been applied.
     */
    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Update current adapter with new [Trades] list items
     */
    fun updateAdapterList(trades: List<Trades>) {
        // AsyncListDiffer computes the diff off the main thread and then dispatches the updates;
        // the submitted list should not be mutated afterwards.
        differ.submitList(trades)
    }

    /**
     * Clear the item click listener of this adapter
     */
    fun clearListeners() {
        // Only the adapter's callback reference is dropped; because the property is a var, a new
        // callback can be assigned later.
        onPositionOrderItemViewClicked = null
    }
}
