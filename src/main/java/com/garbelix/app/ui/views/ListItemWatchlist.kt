/*
 * Hosts one watchlist's symbols in a RecyclerView backed by WatchlistSymbolsAdapter, plus an empty
 * state with an add-instruments button. setupRecyclerView must run first: it installs the layout
 * manager, adapter, animator, phone-only swipe handling and a drag helper. The swipe toggles,
 * updateSymbolsInRecyclerView and selectDeselectViews then act on that adapter and its visible
 * view holders. Swipe open and close events from the adapter come back into selectDeselectViews to
 * mark the matching row. All methods share the nullable binding, and those that reach it through a
 * safe call do nothing after clearViewBinding.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.databinding.ListItemWatchlistsBinding
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.logged_in.markets.WatchlistSymbolsAdapter
import com.garbelix.app.ui.logged_in.markets.WatchlistSymbolsItemTouchHelperCallback
import com.garbelix.app.ui.logged_in.markets.WatchlistSymbolsViewHolder
import com.garbelix.app.ui.views.touch_listeners.RecyclerTouchListener
import com.garbelix.app.utils.ResourcesProvider

class ListItemWatchlist(context: Context, attributeSet: AttributeSet) :
        ConstraintLayout(context, attributeSet) {

    /**
     * Nullable so clearViewBinding can drop the view references while this view object still
     * exists.
     */
    private var binding: ListItemWatchlistsBinding? = null

    /**
     * Kept between calls so a later setupRecyclerView can detach the previous helper before
     * attaching a new one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    init {
        binding = ListItemWatchlistsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun hasRecyclerViewAdapter() =
        binding?.watchlistSmoothRecyclerView?.adapter != null

    /**
     * Only a WatchlistSymbolsAdapter receives the flag; with no adapter or another adapter type
     * the call does nothing.
     */
    fun enableDisableSwipeGesture(editable: Boolean) {
        (this.binding?.watchlistSmoothRecyclerView?.adapter)?.let {
            if (hasRecyclerViewAdapter()) {
                if (it is WatchlistSymbolsAdapter) {
                    it.enableDisableSwipeGesture(editable)
                }
            }
        }
    }

    fun closeVisibleSwipeArea() {
        (this.binding?.watchlistSmoothRecyclerView?.adapter)?.let {
            if (hasRecyclerViewAdapter()) {
                if (it is WatchlistSymbolsAdapter) {
                    it.closeVisibleSwipeArea()
                }
            }
        }
    }

    /**
     * Each call builds a new adapter and animator and replaces the earlier ItemTouchHelper, so earlier
     * symbols and listeners are replaced.
     */
    fun setupRecyclerView(
            tag: String,
            marketAdapterAction: WatchlistSymbolsAdapter.OnMarketsAdapterAction?,
            symbols: MutableList<WatchlistSymbol>
    ) {
        binding?.let { binding ->
            binding.root.tag = tag
            // Vertical and not reversed, so the first symbol is drawn at the top.
            binding.watchlistSmoothRecyclerView.layoutManager = LinearLayoutManager(
                    binding.watchlistSmoothRecyclerView.context,
                    RecyclerView.VERTICAL,
                    false
            )

            val marketsAdapter = WatchlistSymbolsAdapter(marketAdapterAction)
            binding.watchlistSmoothRecyclerView.adapter = marketsAdapter

            // Add, remove, move and change animations all run for 120 ms.
            val animator = DefaultItemAnimator()
            animator.apply {
                changeDuration = 120L
                addDuration = 120L
                moveDuration = 120L
                removeDuration = 120L
            }
            binding.watchlistSmoothRecyclerView.itemAnimator = animator

            // Off phones no touch listeners or swipe buttons are set up, so the open and close
            // callbacks below never fire from here.
            if (ResourcesProvider.isPhone()) {
                marketsAdapter.initTouchListeners(binding.watchlistSmoothRecyclerView)
                marketsAdapter.enableSwipeButtons()
                marketsAdapter.setOnOpenCloseSwipeAreaListener(object :
                        RecyclerTouchListener.OnOpenCloseSwipeArea {
                    override fun onOpenSwipeArea(symbolId: String) {
                        // Ids rejected by isNotNullAndEmpty are skipped, so no row is selected for
                        // them.
                        if (symbolId.isNotNullAndEmpty())
                            selectDeselectViews(true, symbolId)
                    }

                    override fun onCloseSwipeArea(symbolId: String) {
                        if (symbolId.isNotNullAndEmpty())
                            selectDeselectViews(false, symbolId)
                    }
                })
            }

            // Only item moves are forwarded from the drag callback
            itemTouchHelper?.attachToRecyclerView(null)
            // The previous helper has just been detached, so each setup leaves exactly one drag
            // helper on this RecyclerView.
            itemTouchHelper = ItemTouchHelper(
                WatchlistSymbolsItemTouchHelperCallback(object : WatchlistSymbolsAdapter.OnMarketsAdapterAction {
                    override fun onNewPriceAlertSwipeButtonClicked(symbolId: String) {}

                    override fun onOpenChartSwipeButtonClicked(symbolId: String) {}

                    override fun onInstrumentSwipeButtonClicked(symbolId: String) {}

                    override fun onItemClicked(
                        position: Int,
                        symbolId: String,
                        isBuy: Boolean,
                        location: IntArray
                    ) {
                    }

                    override fun onItemDeleteClicked(position: Int, symbolId: String) {}

                    override fun onAddInstrumentsButtonClicked() {}


                    // Reorders reach the caller's action; when that action is null they are
                    // dropped.
                    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                        marketAdapterAction?.onItemMoved(fromPosition, toPosition)
                    }
                })
            ).apply { attachToRecyclerView(binding.watchlistSmoothRecyclerView) }

            // Symbols are loaded last, once the adapter, animator and drag helper are all in
            // place.
            marketsAdapter.updateSymbols(symbols)
        }
    }

    fun showHideRecyclerView(show: Boolean) {
        binding?.watchlistSmoothRecyclerView.visibleGone(show)
    }

    /**
     * The icon, text and button are shown or hidden together. The click listener is set only when
     * showing; with the default null action a click does nothing.
     */
    fun showHideEmptyState(show: Boolean, onMarketsAdapterAction: WatchlistSymbolsAdapter.OnMarketsAdapterAction? = null) {
        binding?.let { binding ->
            binding.emptyWatchlistIconImageView.visibleGone(show)
            binding.emptyWatchlistTextTextView.visibleGone(show)
            binding.addInstrumentsColorButton.visibleGone(show)
            if (show) {
                binding.addInstrumentsColorButton.setOnClickListener {
                    onMarketsAdapterAction?.onAddInstrumentsButtonClicked()
                }
            }
        }
    }

    /**
     * Symbols are dropped when no adapter is set yet. The unchecked cast throws ClassCastException
     * if the adapter is another type.
     */
    fun updateSymbolsInRecyclerView(symbols: MutableList<WatchlistSymbol>) {
        binding?.watchlistSmoothRecyclerView?.adapter?.let {
            (it as WatchlistSymbolsAdapter).updateSymbols(symbols)
        }
    }

    /**
     * Only rows currently attached as children are checked. Each is matched by the id text in
     * whichever container is visible, ignoring case, so "eurusd" matches "EURUSD". The view-holder
     * cast assumes every child is a WatchlistSymbolsViewHolder.
     */
    fun selectDeselectViews(select: Boolean, symbolId: String) {
        binding?.let { binding ->
            binding.watchlistSmoothRecyclerView.children.forEach {
                (binding.watchlistSmoothRecyclerView.getChildViewHolder(it) as WatchlistSymbolsViewHolder).apply {
                    val symbolIdTextView =
                            if (this.binding.expandedContainer.isVisible)
                                this.binding.expandedSymbolIdTextView
                            else this.binding.collapsedSymbolIdTextView
                    if (symbolIdTextView.text.toString().equals(symbolId, true)) {
                        if (select) selectView()
                        else deselectView()
                    }
                }
            }
        }
    }

    /**
     * Clears the adapter's listeners first, then the listeners on each view holder the
     * RecyclerView finds by adapter position. Positions with no bound holder give null and are
     * skipped.
     */
    fun clearRecyclerViewListeners() {
        try {
            binding?.let { binding ->
                (binding.watchlistSmoothRecyclerView.adapter as? WatchlistSymbolsAdapter)?.let { adapter ->
                    adapter.clearListeners()
                    for (position in 0..adapter.itemCount) {
                        (binding.watchlistSmoothRecyclerView.findViewHolderForAdapterPosition(position) as? WatchlistSymbolsViewHolder)?.clearListeners()
                    }
                    for (position in 0..binding.watchlistSmoothRecyclerView.childCount) {
                        (binding.watchlistSmoothRecyclerView.findViewHolderForAdapterPosition(position) as? WatchlistSymbolsViewHolder)?.clearListeners()
                    }
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * Afterwards every safe-call access to binding finds null, so setup and update calls on this
     * view have no effect.
     */
    fun clearViewBinding() {
        this.binding = null
    }

}
