/*
 * Binds a recently traded symbol into the shared instrument item layout with fixed not-selected
 * styling. It has no group display and no selection toggle. A tap reports the symbol id to the
 * owning LastTradedSymbolsAdapter's callback with isChecked always false.
 */
package com.garbelix.app.ui.logged_in.instruments

import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.R
import com.garbelix.app.databinding.ViewInstrumentItemBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.AddInstrument
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.SymbolAndGroupImages

class LastTradedSymbolsListItemViewHolder(var binding: ViewInstrumentItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(menuItem: AddInstrument) {
        // Set symbol display
        menuItem.symbol?.let { symbol ->
            with(binding) {
                // The bitmap is cleared before SymbolAndGroupImages runs, so a recycled holder
                // does not keep its old icon.
                leftIconImageView.setImageBitmap(null)
                SymbolAndGroupImages.setForSymbol(binding.leftIconImageView, symbol)
                leftIconImageView.visible()

                titleGroupTextView.gone()
                titleSymbolTextView.text = symbol.id
                titleSymbolTextView.visible()

                descriptionTextView.text = symbol.description
                descriptionTextView.visible()

                rightIconGroupImageView.invisible()

                // A plain drawable is used instead of a selector here, since this row never
                // changes its selection state.
                rightIconSymbolImageView.background = ResourcesProvider.getDrawableAttr(R.attr.fragment_add_instruments_item_right_not_selected_icon)

                symbolCountTextView.gone()

                titleSymbolTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_add_instruments_item_title_symbol_not_selected_text_color))
                descriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_add_instruments_item_title_regular_not_selected_text_color))

                // bindingAdapter is read at tap time, so the cast needs the holder to still belong
                // to a LastTradedSymbolsAdapter.
                root.setOnClickListener {
                    (bindingAdapter as LastTradedSymbolsAdapter).onAddInstrumentItemAction?.onSymbolClicked(symbolId = symbol.id, isChecked = false)
                }
            }
        }
    }
}
