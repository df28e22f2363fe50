/*
 * Lists recently traded symbols in a RecyclerView, using AsyncListDiffer to compute updates by
 * symbol id. Each holder reads onAddInstrumentItemAction from this adapter through bindingAdapter
 * when tapped. After clearListeners, taps do nothing.
 */
package com.garbelix.app.ui.logged_in.instruments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.garbelix.app.databinding.ViewInstrumentItemBinding
import com.garbelix.app.io.models.AddInstrument
import com.garbelix.app.ui.views.adapters.BaseAdapter

class LastTradedSymbolsAdapter(
    var onAddInstrumentItemAction: InstrumentsAdapter.OnAddInstrumentItemAction?
) : BaseAdapter<LastTradedSymbolsListItemViewHolder, AddInstrument>() {

    override val differ: AsyncListDiffer<AddInstrument> = AsyncListDiffer(this, object : DiffUtil.ItemCallback<AddInstrument>() {
        override fun areItemsTheSame(oldItem: AddInstrument, newItem: AddInstrument): Boolean {
            // Items that are not symbols never match, so the differ treats them as removed and
            // reinserted on every update.
            return if (oldItem.isSymbol && newItem.isSymbol) {
                oldItem.symbol?.id == newItem.symbol?.id
            } else false
        }

        override fun areContentsTheSame(oldItem: AddInstrument, newItem: AddInstrument): Boolean {
            // Contents are compared by id alone, so an item whose id is unchanged is not rebound
            // even if its description changes.
            return if (oldItem.isSymbol && newItem.isSymbol) {
                oldItem.symbol?.id == newItem.symbol?.id
            } else false
        }
    })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LastTradedSymbolsListItemViewHolder(binding = ViewInstrumentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: LastTradedSymbolsListItemViewHolder, position: Int) {
        val currentData = differ.currentList[position]
        holder.bind(currentData)
    }

    /**
     * Holders call the callback with ?., so after this, taps are ignored rather than failing.
     */
    fun clearListeners() {
        onAddInstrumentItemAction = null
    }
}
