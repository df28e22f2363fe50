/*
 * Lists AddInstrument rows, each either a group or a symbol, through an AsyncListDiffer exposed as
 * differ. Each row is an InstrumentsListItemViewHolder that gets comesFromTrades when it is
 * created and its item when it is bound. OnAddInstrumentItemAction declares the host callbacks for
 * symbol and group taps, the selection limit and the selected count. clearListeners drops the
 * reference to that host.
 */
package com.garbelix.app.ui.logged_in.instruments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.garbelix.app.databinding.ViewInstrumentItemBinding
import com.garbelix.app.io.models.AddInstrument
import com.garbelix.app.io.models.SymbolGroupNode
import com.garbelix.app.ui.views.adapters.BaseAdapter

class InstrumentsAdapter(
    var onAddInstrumentItemAction: OnAddInstrumentItemAction?,
    var comesFromTrades: Boolean
) : BaseAdapter<InstrumentsListItemViewHolder, AddInstrument>() {

    /**
     * comesFromTrades is read only here, so changing it later affects only holders created
     * afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstrumentsListItemViewHolder {
        return InstrumentsListItemViewHolder(
            ViewInstrumentItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            comesFromTrades
        )
    }

    override fun onBindViewHolder(holder: InstrumentsListItemViewHolder, position: Int) {
        // Reads from the differ's current list so positions match the list it last published.
        val item = differ.currentList[position]
        holder.bind(item)
    }

    fun clearListeners() {
        // Releases the host callback so the adapter no longer holds a reference to it.
        onAddInstrumentItemAction = null
    }

    interface OnAddInstrumentItemAction {

        fun onSymbolClicked(symbolId: String, isChecked: Boolean)

        fun onSymbolGroupClicked(
            currentGroupNode: SymbolGroupNode,
            groupList: List<AddInstrument>
        )

        fun onNoMoreSymbolsCanBeAdded()

        fun getSelectedSymbolsCount(): Int
    }

    //
    // DiffUtil for efficient list updates
    //
    override val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<AddInstrument>() {
        // Groups match when their group values are equal and symbols match by symbol id. A group
        // and a symbol never match, so a row that changes kind is handled as a removal plus an
        // insertion.
        override fun areItemsTheSame(oldItem: AddInstrument, newItem: AddInstrument): Boolean {
            return if (oldItem.isGroup && newItem.isGroup) {
                oldItem.group == newItem.group
            } else if (oldItem.isSymbol && newItem.isSymbol) {
                oldItem.symbol?.id == newItem.symbol?.id
            } else {
                false
            }
        }

        // Only groupId or symbol id are compared, so an item with the same id but other changed
        // fields counts as unchanged and is not rebound.
        override fun areContentsTheSame(oldItem: AddInstrument, newItem: AddInstrument): Boolean {
            return if (oldItem.isGroup && newItem.isGroup) {
                oldItem.group?.groupId == newItem.group?.groupId
            } else if (oldItem.isSymbol && newItem.isSymbol) {
                oldItem.symbol?.id == newItem.symbol?.id
            } else {
                false
            }
        }
    })
}
