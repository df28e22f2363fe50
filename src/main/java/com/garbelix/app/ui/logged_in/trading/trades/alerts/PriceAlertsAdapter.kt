/*
 * Shows price alerts in a RecyclerView. An AsyncListDiffer works out row changes in the background
 * whenever updateAdapterList submits a new list. Each row is bound from the differ's current list.
 * A holder's listeners are cleared when it is recycled or fails to recycle. The click callback
 * sits in a mutable field that clearListeners sets to null.
 */
package com.garbelix.app.ui.logged_in.trading.trades.alerts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.garbelix.app.databinding.ListItemTradesPriceAlertsBinding
import com.garbelix.app.ui.views.adapters.BaseAdapter

class PriceAlertsAdapter(
    var onPriceAlertClicked: OnPriceAlertClicked?
): BaseAdapter<TradesPriceAlertsListItemViewHolder, TradesAlertsViewModel.PriceAlert>() {

    /**
     * Items match by alertId. A matched item is redrawn only when its symbol, price or expiration
     * date changed, so changes to other fields cause no rebind.
     */
    override val differ: AsyncListDiffer<TradesAlertsViewModel.PriceAlert> = AsyncListDiffer(
        this,
        object : DiffUtil.ItemCallback<TradesAlertsViewModel.PriceAlert>() {
            override fun areItemsTheSame(
                oldItem: TradesAlertsViewModel.PriceAlert,
                newItem: TradesAlertsViewModel.PriceAlert
            ): Boolean {
                return oldItem.alertId == newItem.alertId
            }

            override fun areContentsTheSame(
                oldItem: TradesAlertsViewModel.PriceAlert,
                newItem: TradesAlertsViewModel.PriceAlert
            ): Boolean {
                return oldItem.symbolId == newItem.symbolId
                        && oldItem.price == newItem.price
                        && oldItem.expirationDate == newItem.expirationDate
            }
        }
    )

    /**
     * Callbacks for a tap on a row and a tap on its delete control, each given the alert's id.
     */
    interface OnPriceAlertClicked {
        fun onPriceAlertViewClicked(alertId: Long)
        fun onPriceAlertDeleteViewClicked(alertId: Long)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = TradesPriceAlertsListItemViewHolder(
        ListItemTradesPriceAlertsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: TradesPriceAlertsListItemViewHolder, position: Int) =
        holder.bind(differ.currentList[position])

    /**
     * Clearing the holder's listeners first keeps a reused row from firing for the alert it showed
     * before.
     */
    override fun onViewRecycled(holder: TradesPriceAlertsListItemViewHolder) {
        holder.clearListeners()
        super.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: TradesPriceAlertsListItemViewHolder): Boolean {
        holder.clearListeners()
        return super.onFailedToRecycleView(holder)
    }

    fun updateAdapterList(list: List<TradesAlertsViewModel.PriceAlert>) {
        differ.submitList(list)
    }

    fun clearListeners() {
        onPriceAlertClicked = null
    }
}
