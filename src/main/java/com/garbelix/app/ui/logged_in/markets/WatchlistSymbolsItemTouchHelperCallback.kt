/*
 * Lets the user reorder watchlist rows by long-press drag, only while the markets manager reports
 * edit mode, with swiping turned off. When a drag starts it records the start position, each step
 * moves the adapter's list, and on release the whole move is reported to the listener once, from
 * start to end, before both positions are reset.
 */
package com.garbelix.app.ui.logged_in.markets

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.AdaptersEntryPoints
import com.garbelix.app.managers.MarketsManager

import dagger.hilt.android.EntryPointAccessors

class WatchlistSymbolsItemTouchHelperCallback(
    private val onMarketsAdapterAction: WatchlistSymbolsAdapter.OnMarketsAdapterAction
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
) {
    /**
     * Taken from the Hilt entry point on first use instead of being passed in through the
     * constructor.
     */
    val marketsManager: MarketsManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AdaptersEntryPoints.WatchlistSymbolsAdapterEntryPoint::class.java
        ).marketsManager
    }

    /**
     * -1 means unset; clearView reports a move only when both positions are set.
     */
    private var fromPos = -1
    private var toPos = -1

    override fun isLongPressDragEnabled(): Boolean = marketsManager.getAreWatchlistsInEditableMode()

    /**
     * Each step overwrites toPos, so only the final target is reported. The adapter's list takes
     * the move and the row moves on screen before the next step.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        toPos = target.bindingAdapterPosition
        (recyclerView.adapter as? WatchlistSymbolsAdapter)?.moveSymbol(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder?.let {
                fromPos = it.bindingAdapterPosition
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Example: dragging row 2 down in steps 2→3, 3→4, 4→5 leaves fromPos 2 and toPos 5, so
        // onItemMoved(2, 5) is called once. A drag dropped without any step leaves toPos at -1 and
        // reports nothing.
        if (fromPos != -1 && toPos != -1) {
            onMarketsAdapterAction.onItemMoved(fromPos, toPos)
            fromPos = -1
            toPos = -1
        }
    }

    /**
     * Never triggered, since the swipe directions passed to SimpleCallback are 0.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
