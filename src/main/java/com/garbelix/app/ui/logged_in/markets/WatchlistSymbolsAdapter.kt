/*
 * Feeds a RecyclerView with a watchlist's symbols through an AsyncListDiffer, whose current list
 * backs binding, item counts, ids and swipe-button lookups. Whole-list updates go through
 * updateSymbols and are diffed by row id and symbol. Drag steps go through moveSymbol, which swaps
 * the list in without a diff and notifies a single move. Swipe-button clicks arrive by view id and
 * are passed on with the row's symbol to the OnMarketsAdapterAction listener, which clearListeners
 * drops.
 */
package com.garbelix.app.ui.logged_in.markets

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import com.garbelix.app.R
import com.garbelix.app.databinding.ListItemWatchlistSymbolsBinding
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.ui.views.adapters.BaseAdapter

class WatchlistSymbolsAdapter(
    var onMarketsAdapterAction: OnMarketsAdapterAction?
) : BaseAdapter<WatchlistSymbolsViewHolder,WatchlistSymbol>() {
    /**
     * Implemented by the screen; this adapter itself calls only the three swipe methods, each
     * through a null-safe call, so after clearListeners those clicks are ignored.
     */
    interface OnMarketsAdapterAction {
        fun onAddInstrumentsButtonClicked()
        fun onItemClicked(position: Int, symbolId: String, isBuy: Boolean, location: IntArray)
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onItemDeleteClicked(position: Int, symbolId: String)
        fun onInstrumentSwipeButtonClicked(symbolId: String)
        fun onNewPriceAlertSwipeButtonClicked(symbolId: String)
        fun onOpenChartSwipeButtonClicked(symbolId: String)
    }

    /** Set while a drag step hands the differ its list: the step notifies its own move. */
    private var moving = false

    /**
     * Inserts and removes reach the adapter only while moving is false; moves and changes always
     * pass through the delegated AdapterListUpdateCallback.
     */
    override val differ = AsyncListDiffer(
        object : ListUpdateCallback by AdapterListUpdateCallback(this@WatchlistSymbolsAdapter) {
            override fun onInserted(position: Int, count: Int) { if (!moving) notifyItemRangeInserted(position, count) }
            override fun onRemoved(position: Int, count: Int) { if (!moving) notifyItemRangeRemoved(position, count) }
        },
        AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<WatchlistSymbol>() {
            override fun areItemsTheSame(oldItem: WatchlistSymbol, newItem: WatchlistSymbol): Boolean {
                // Rows match only when both id and symbolId agree, with the symbol compared
                // ignoring case.
                return oldItem.id == newItem.id && oldItem.symbolId.equals(newItem.symbolId, ignoreCase = true)
            }

            override fun areContentsTheSame(oldItem: WatchlistSymbol, newItem: WatchlistSymbol): Boolean {
                // A matched row is rebound only when its position, symbol or watchlist differs; no
                // other field is compared.
                return oldItem.symbolPosition == newItem.symbolPosition
                        && oldItem.symbolId.equals(newItem.symbolId, ignoreCase = true)
                        && oldItem.watchlistId == newItem.watchlistId
            }
        }).build()
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatchlistSymbolsViewHolder {
        return WatchlistSymbolsViewHolder(
            ListItemWatchlistSymbolsBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: WatchlistSymbolsViewHolder, position: Int) {
        // Reads the differ's list, the same one getItemCount uses, so binding and counts agree.
        val marketItem = differ.currentList[position]
        holder.bind(marketItem)
    }

    override fun onViewRecycled(holder: WatchlistSymbolsViewHolder) {
        // Listeners are cleared before the holder goes back to the pool, and also when recycling
        // fails, so a reused or discarded holder keeps no callback tied to an old row.
        holder.clearListeners()
        super.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: WatchlistSymbolsViewHolder): Boolean {
        holder.clearListeners()
        return super.onFailedToRecycleView(holder)
    }

    override fun getItemId(position: Int): Long = differ.currentList[position].id.toLong()

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * The diff runs off the main thread and the adapter is notified once the result is applied, so
     * currentList still shows the old rows right after this call.
     */
    fun updateSymbols(symbols: List<WatchlistSymbol>) = differ.submitList(symbols)

    /**
     * The list with the symbol at [fromPosition] moved to [toPosition] (a drag's step), at once: a
     * null list and then the moved one reach the differ without a diff, and the one move is
     * notified, as the drag expects before its next step.
     */
    fun moveSymbol(fromPosition: Int, toPosition: Int) {
        // Example: [A,B,C,D] with 1→3 removes B, leaving [A,C,D], then inserts it at 3, giving
        // [A,C,D,B].
        val symbols = differ.currentList.toMutableList().apply { add(toPosition, removeAt(fromPosition)) }
        moving = true
        // With a null list the differ reports all rows removed at once, and the next submit onto
        // an empty list reports them all inserted; moving silences both, otherwise every row would
        // be rebuilt in the middle of the drag.
        differ.submitList(null)
        differ.submitList(symbols)
        moving = false
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getDataContainer(): Int = R.id.dataContainers_ConstraintLayout

    override fun getSwipeButtonsContainer(): Int = R.id.buttonsContainers_ConstraintLayout

    /**
     * Three collapsed containers, then three expanded ones; each id has a matching branch in
     * onItemSwipeButtonClicked.
     */
    override fun getSwipeButtonViewsForPosition(): Array<Int> {
        return arrayOf(
            R.id.collapsedInstrumentContainer_ConstraintLayout,
            R.id.collapsedPriceAlertContainer_ConstraintLayout,
            R.id.collapsedOpenChartContainer_ConstraintLayout,
            R.id.expandedInstrumentContainer_ConstraintLayout,
            R.id.expandedPriceAlertContainer_ConstraintLayout,
            R.id.expandedOpenChartContainer_ConstraintLayout
        )
    }

    override fun onItemSwipeButtonClicked(position: Int, viewId: Int) {
        // The expanded and collapsed form of a button lead to the same action; any other view id
        // does nothing.
        val symbolId = differ.currentList[position].symbolId

        if (viewId == R.id.expandedInstrumentContainer_ConstraintLayout || viewId == R.id.collapsedInstrumentContainer_ConstraintLayout) {
            onMarketsAdapterAction?.onInstrumentSwipeButtonClicked(symbolId)
        } else if (viewId == R.id.expandedPriceAlertContainer_ConstraintLayout || viewId == R.id.collapsedPriceAlertContainer_ConstraintLayout) {
            onMarketsAdapterAction?.onNewPriceAlertSwipeButtonClicked(symbolId)
        } else if (viewId == R.id.expandedOpenChartContainer_ConstraintLayout || viewId == R.id.collapsedOpenChartContainer_ConstraintLayout) {
            onMarketsAdapterAction?.onOpenChartSwipeButtonClicked(symbolId)
        }
    }

    fun clearListeners() {
        onMarketsAdapterAction = null
    }
}
