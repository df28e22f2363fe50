/*
 * Binds one row of the instrument picker, showing either a group (icon, name, symbol count) or a
 * single symbol (icon, id, description, selection marker), and routes taps to the owning
 * InstrumentsAdapter's onAddInstrumentItemAction callback. Group taps pass the group's children on
 * as a new list of AddInstrument items. Symbol taps toggle a selection that lives in the click
 * listener's closure; adding a symbol must first pass MarketsManager's limit check. When
 * comesFromTrades is true, rows never start selected and taps report false without toggling.
 */
package com.garbelix.app.ui.logged_in.instruments

import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.databinding.ViewInstrumentItemBinding
import com.garbelix.app.di.entry_points.AdaptersEntryPoints
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.AddInstrument
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.SymbolAndGroupImages
import dagger.hilt.android.EntryPointAccessors

class InstrumentsListItemViewHolder(
    var binding: ViewInstrumentItemBinding,
    // Need to know who actually called the adapter as this can affect the behaviour
    // of this view holder. If true, means that it was called from the Trades fragment.
    var comesFromTrades: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both managers come from Hilt entry points on the application context and are resolved only
     * on first access.
     */
    val symbolManager: SymbolManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, AdaptersEntryPoints.InstrumentsAdapterEntryPoint::class.java).symbolManager }
    val marketsManager: MarketsManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, AdaptersEntryPoints.WatchlistSymbolsAdapterEntryPoint::class.java).marketsManager }

    fun bind(menuItem: AddInstrument) {
        // bind assumes this holder sits in an InstrumentsAdapter; the cast throws if it is bound
        // from any other adapter.
        val adapter = bindingAdapter as InstrumentsAdapter

        if (menuItem.isGroup) {
            // Set group display
            menuItem.group?.let { group ->
                with(binding) {
                    // Clearing the bitmap first keeps a recycled holder from keeping the previous
                    // row's image before SymbolAndGroupImages sets the new one.
                    leftIconImageView.setImageBitmap(null)
                    leftIconImageView.setForeground(ResourcesProvider.createDrawableSelectorAttr(R.attr.fragment_add_instruments_item_left_icon_not_selected, null, null, null, null, null, null, null, null, null, null, null, null, null, R.attr.fragment_add_instruments_item_left_icon_not_selected))
                    SymbolAndGroupImages.setForGroup(binding.leftIconImageView, group)
                    leftIconImageView.visible()

                    titleGroupTextView.text = group.groupName
                    titleGroupTextView.visible()
                    titleSymbolTextView.gone()
                    descriptionTextView.gone()
                    rightIconSymbolImageView.gone()
                    rightIconGroupImageView.visible()

                    // A negative count hides the badge, while zero is still shown as "0".
                    if (group.groupSymbolsCount >= 0) {
                        symbolCountTextView.text = group.groupSymbolsCount.toString()
                        symbolCountTextView.visible()
                    } else {
                        symbolCountTextView.gone()
                    }

                    // Selection is cleared explicitly because a recycled holder may still carry
                    // selected states from a symbol row.
                    leftIconImageView.isSelected = false
                    titleSymbolTextView.isSelected = false
                    descriptionTextView.isSelected = false

                    titleGroupTextView.setTextColor(
                        ResourcesProvider.createColorSelectorAttr(
                            R.attr.fragment_add_instruments_item_title_symbol_selected_text_color,
                            R.attr.fragment_add_instruments_item_title_symbol_not_selected_text_color,
                            null, null, null, null, null, null, null, null, null, null, null,
                            R.attr.fragment_add_instruments_item_title_symbol_not_selected_text_color
                        )
                    )

                    root.setOnClickListener {
                        // For example, a group with two subgroups opens a list of two group items,
                        // and a group with no subgroups and three symbols opens three symbol
                        // items.
                        adapter.onAddInstrumentItemAction?.onSymbolGroupClicked(
                            currentGroupNode = group,
                            groupList =
                            // A group without subgroups lists its symbols, otherwise its subgroups
                            if (group.groupChildren.isEmpty()) {
                                group.symbolChildren.map { symbol ->
                                    AddInstrument(symbol = symbol.value)
                                }
                            } else {
                                group.groupChildren.map { child ->
                                    AddInstrument(group = child.value)
                                }
                            }
                        )
                    }
                }
            }
        } else {
            // Set symbol display
            menuItem.symbol?.let { symbol ->
                with(binding) {
                    // This var is captured by the click listener below, so toggles persist between
                    // taps until the row is bound again.
                    var isSelected = if (comesFromTrades) {
                        // Note: when called from Trades, the symbol CAN'T be pre-selected.
                        false
                    } else {
                        // A symbol starts selected if the item was checked or is already in the
                        // current watchlist.
                        menuItem.isChecked || marketsManager.getCurrentWatchlistSymbolIds().contains(symbol.id)
                    }

                    leftIconImageView.setImageBitmap(null)
                    leftIconImageView.setForeground(ResourcesProvider.createDrawableSelectorAttr(R.attr.fragment_add_instruments_item_left_icon_selected, null, null, null, null, null, null, null, null, null, null, null, null, null, R.attr.fragment_add_instruments_item_left_icon_not_selected))
                    leftIconImageView.isSelected = isSelected
                    SymbolAndGroupImages.setForSymbol(binding.leftIconImageView, symbol)
                    leftIconImageView.visible()

                    titleGroupTextView.gone()
                    titleSymbolTextView.isSelected = isSelected
                    titleSymbolTextView.text = symbol.id
                    titleSymbolTextView.visible()

                    descriptionTextView.isSelected = isSelected
                    descriptionTextView.text = symbol.description
                    descriptionTextView.visible()

                    // Invisible rather than gone keeps the group arrow's space in the layout, so
                    // symbol rows stay aligned with group rows.
                    rightIconGroupImageView.invisible()

                    rightIconSymbolImageView.isSelected = isSelected
                    rightIconSymbolImageView.background = ResourcesProvider.createDrawableSelectorAttr(selectedDrawable = R.attr.fragment_add_instruments_item_right_selected_icon, notSelectedDrawable = R.attr.fragment_add_instruments_item_right_not_selected_icon, defaultDrawable = R.attr.fragment_add_instruments_item_right_not_selected_icon)

                    // From Trades, the right icon's visibility is not changed here, and the
                    // selection states set above stay false.
                    if (!comesFromTrades) {
                        leftIconImageView.isSelected = isSelected
                        titleSymbolTextView.isSelected = isSelected
                        descriptionTextView.isSelected = isSelected
                        rightIconSymbolImageView.isSelected = isSelected
                        rightIconSymbolImageView.visible()
                    }

                    symbolCountTextView.gone()

                    titleSymbolTextView.setTextColor(ResourcesProvider.createColorSelectorAttr(R.attr.fragment_add_instruments_item_title_symbol_selected_text_color, R.attr.fragment_add_instruments_item_title_symbol_not_selected_text_color, null, null, null, null, null, null, null, null, null, null, null, R.attr.fragment_add_instruments_item_title_symbol_not_selected_text_color))
                    descriptionTextView.setTextColor(ResourcesProvider.createColorSelectorAttr(R.attr.fragment_add_instruments_item_title_regular_selected_text_color, R.attr.fragment_add_instruments_item_title_regular_not_selected_text_color, null, null, null, null, null, null, null, null, null, null, null, R.attr.fragment_add_instruments_item_title_regular_not_selected_text_color))

                    root.setOnClickListener {
                        // From Trades, the selection is never toggled, so every tap reports false.
                        if (!comesFromTrades) {
                            // Each tap toggles the symbol's selection
                            isSelected = !isSelected
                            if (isSelected) {
                                // The limit check counts symbols already selected through the
                                // callback, or 0 if no callback is set. Each approval still comes
                                // before this tap's symbol is reported.
                                if (!marketsManager.canAddOneMoreWatchlistSymbol(selectedSymbolsCount = adapter.onAddInstrumentItemAction?.getSelectedSymbolsCount() ?: 0)) {
                                    // Reverting to false and returning early means a rejected add
                                    // never reaches onSymbolClicked, and the views stay
                                    // unselected.
                                    isSelected = false
                                    adapter.onAddInstrumentItemAction?.onNoMoreSymbolsCanBeAdded()
                                    return@setOnClickListener
                                } else {
                                    leftIconImageView.isSelected = true
                                    titleSymbolTextView.isSelected = true
                                    descriptionTextView.isSelected = true
                                    rightIconSymbolImageView.isSelected = true
                                }
                            } else {
                                leftIconImageView.isSelected = false
                                titleSymbolTextView.isSelected = false
                                descriptionTextView.isSelected = false
                                rightIconSymbolImageView.isSelected = false
                            }
                        }
                        // Reports the state after this tap, so adding and removing go through the
                        // same callback.
                        adapter.onAddInstrumentItemAction?.onSymbolClicked(symbol.id, isSelected)
                    }
                }
            }
        }
    }
}
