/*
 * Binds a header row in the close-positions list that sums up all trades for one symbol: grouped
 * PnL, grouped live price with an up or down arrow, and a tri-state checkbox. bind fills the row
 * from a ClosableTrades item and reads the adapter's selected count. It then subscribes to the
 * order and symbol event buses, filtered by symbol id, so later events refresh PnL and price on
 * the main thread. Each bind disposes the previous pair of subscriptions first, and clearListeners
 * disposes them on demand. Row and checkbox clicks do not change the selection themselves; they
 * report the wanted state to the adapter's callback.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.OrderUpdateType
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.databinding.ListItemTradesPositionsAndOrdersHeaderBinding
import com.garbelix.app.di.entry_points.AdaptersEntryPoints
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalRemovingNumberFormat
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.SymbolAndGroupImages

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

class ClosePositionsListItemHeaderViewHolder(var binding: ListItemTradesPositionsAndOrdersHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Live subscriptions for the symbol currently bound; setupListeners replaces them on every
     * bind and clearListeners disposes them.
     */
    private var updatedOrderSubscription: Disposable? = null
    private var updatedSymbolSubscription: Disposable? = null

    /**
     * A view holder is not injected, so the manager comes from the Hilt entry point on first
     * access; symbolManager below uses the same entry point.
     */
    val orderManager: OrderManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AdaptersEntryPoints.ClosePositionsAdapterEntryPoint::class.java
        ).orderManager
    }

    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AdaptersEntryPoints.ClosePositionsAdapterEntryPoint::class.java
        ).symbolManager
    }

    fun bind(item: ClosableTrades) {
        val binding = binding
        // A row with a null or empty symbol id is not touched at all: texts, click handlers and
        // subscriptions stay as they were from any earlier bind.
        if (item.symbolId.isNotNullAndEmpty()) {
            if (BuildUtils.isAutomation()) {
                this.binding.root.contentDescription = item.symbolId
            }
            SymbolAndGroupImages.setForSymbol(
                binding.symbolIconImageView,
                symbolManager.allSymbolsAsMap[item.symbolId]
            )
            // The price is cleared only when the holder is rebound to a different symbol.
            // setupLivePrice then hides the arrow instead of comparing against another symbol's
            // price. Rebinding the same symbol keeps the old price, so the arrow shows the
            // direction of change.
            if (binding.symbolIdTextView.text.toString() != item.symbolId) {
                binding.livePriceTextView.text = ""
            }
            binding.symbolIdTextView.text = item.symbolId
            binding.symbolDescriptionTextView.text = item.symbolDescription
            // Grouped PnL is fetched twice, once for the scaled text and once for the color, and
            // the color is chosen from the unscaled value.
            binding.pnlOrPriceValueTextView.text =
                orderManager.getGroupedPNL(item.symbolId!!)
                    .scaleToPnl()
                    .toCurrencyNumberString()
            setProfitOrLostFieldColor(
                orderManager.getGroupedPNL(item.symbolId),
                binding.pnlOrPriceValueTextView
            )
            binding.livePriceTextView.visible()
            // setupLivePrice compares against the text currently shown, so it must run after the
            // clearing above.
            setupLivePrice(
                orderManager.getGroupedLivePrice(
                    true,
                    item.symbolId,
                    TradeScreen.TRADES
                )
            )
            binding.checkBoxImageView.visible()

            binding.checkBoxImageView.isSelected = item.isSelected
            binding.checkBoxImageView.isEnabled = item.enabled
            // The holder must be bound through a ClosePositionOrdersAdapter; otherwise this cast
            // throws.
            val adapter = bindingAdapter as ClosePositionOrdersAdapter
            // Both listeners send the inverse of the checkbox's current state, so a selected box
            // sends false. Changing isSelected is left to the adapter's callback, and nothing
            // happens if onListItemAction is null.
            binding.checkBoxImageView.setOnClickListener { v: View ->
                val isSelect = !v.isSelected
                adapter.onListItemAction?.onHeaderListItemClicked(isSelect)
            }
            binding.root.setOnClickListener {
                val isSelect = !binding.checkBoxImageView.isSelected
                adapter.onListItemAction?.onHeaderListItemClicked(isSelect)
            }
            // Example: with 3 trades and 1 selected, areAllSelected is false and the count is 1,
            // so the partial icon is used. With 0 or all 3 selected, the selector drawable is
            // used, and it follows isSelected and isEnabled.
            val selectedCount = adapter.getSelectedCount()
            // Partial-selection icon only when some, but not all, trades are selected
            if (item.areAllSelected || selectedCount == 0) {
                binding.checkBoxImageView.setImageDrawable(
                    ResourcesProvider.createDrawableSelectorAttr(
                        selectedDrawable = R.attr.fragment_trades_list_item_position_order_header_check_box_selected_state_color,
                        notSelectedDrawable = R.attr.fragment_trades_list_item_position_order_header_check_box_default_state_color,
                        notEnabledDrawable = R.attr.fragment_trades_list_item_position_order_header_check_box_disabled_state_color,
                        defaultDrawable = R.attr.fragment_trades_list_item_position_order_header_check_box_default_state_color
                    )
                )
            } else {
                binding.checkBoxImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_close_position_header_partial_selected_icon)
                )
            }
            // Runs last so the new subscriptions match the newly bound symbol.
            setupListeners(item.symbolId)
        }
    }

    private fun setupListeners(symbolId: String?) {
        clearListeners()
        // Subscription runs on the computation scheduler and handling on the main thread, because
        // the handlers write to views; the symbol match ignores case.
        updatedOrderSubscription =
            OrderRxBus.listen(UpdatedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { event: UpdatedOrderEvent ->
                    event.order.symbolId.equals(
                        symbolId,
                        true
                    )
                }
                .subscribe { event: UpdatedOrderEvent ->
                    handleOrderUpdate(event)
                }
        updatedSymbolSubscription =
            SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { event: UpdatedSymbolEvent ->
                    event.symbolId.equals(
                        symbolId,
                        true
                    )
                }
                .subscribe { event: UpdatedSymbolEvent ->
                    handleSymbolUpdate(event, symbolId)
                }
    }

    /**
     * The bus filter matched the id ignoring case, but this check is exact, so an id differing
     * only in case does not refresh the row. PnL and price are read from orderManager, not from
     * the event. The price is written directly, so the arrow is not updated here.
     */
    private fun handleSymbolUpdate(event: UpdatedSymbolEvent, symbolId: String?) {
        when (event.updateType) {
            SymbolUpdateType.PRICE_RELATED, SymbolUpdateType.ICON, SymbolUpdateType.ALL -> {
                val symbol = event.symbol
                if (symbol != null) {
                    val binding = binding
                    if (symbol.id == symbolId) {
                        binding.pnlOrPriceValueTextView.text =
                            symbol.id.let { orderManager.getGroupedPNL(it) }
                                .scaleToPnl()
                                .toCurrencyNumberString()
                        setProfitOrLostFieldColor(
                            symbol.id.let { orderManager.getGroupedPNL(it) },
                            binding.pnlOrPriceValueTextView
                        )
                        binding.livePriceTextView.text = (symbol.id.let {
                            orderManager.getGroupedLivePrice(
                                true, it, TradeScreen.TRADES
                            )
                        }).toNumberString()
                    }
                }
            }
            SymbolUpdateType.HAVE_POSITION_OR_ORDER, SymbolUpdateType.SENTIMENT_PERCENTAGE, SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS -> {}
        }
    }

    /**
     * ALL refreshes the price, with its arrow, and the PnL; PNL refreshes only the PnL.
     * Trailing-stop and pullback updates change nothing shown in the header.
     */
    private fun handleOrderUpdate(event: UpdatedOrderEvent) {
        val binding = binding
        when (event.updateType) {
            OrderUpdateType.ALL -> {
                setupLivePrice(
                    orderManager.getGroupedLivePrice(
                        true,
                        event.order.symbolId,
                        TradeScreen.TRADES
                    )
                )
                binding.pnlOrPriceValueTextView.text =
                    orderManager.getGroupedPNL(event.order.symbolId)
                        .scaleToPnl()
                        .toCurrencyNumberString()
                setProfitOrLostFieldColor(
                    orderManager.getGroupedPNL(event.order.symbolId),
                    binding.pnlOrPriceValueTextView
                )
            }
            OrderUpdateType.PNL -> {
                binding.pnlOrPriceValueTextView.text =
                    orderManager.getGroupedPNL(event.order.symbolId)
                        .scaleToPnl()
                        .toCurrencyNumberString()
                setProfitOrLostFieldColor(
                    orderManager.getGroupedPNL(event.order.symbolId),
                    binding.pnlOrPriceValueTextView
                )
            }
            OrderUpdateType.TRAILING_STOP_STOP_LOSS, OrderUpdateType.PULLBACK_ACTIVATION_PRICE -> {}
        }
    }

    /**
     * After disposal the fields still hold the disposed references until the next setupListeners
     * replaces them.
     */
    fun clearListeners() {
        updatedOrderSubscription?.dispose()
        updatedSymbolSubscription?.dispose()
    }

    /**
     * Zero counts as a gain: 0.00 gets the buy color and -0.01 gets the sell color.
     */
    private fun setProfitOrLostFieldColor(value: BigDecimal, filed: TextView) {
        if (value.compareTo(BigDecimal.ZERO) < 0) {
            filed.setTextColor(
                ResourcesProvider.getColorAttr(R.attr.text_sell_color)
            )
        } else {
            filed.setTextColor(
                ResourcesProvider.getColorAttr(R.attr.text_buy_color)
            )
        }
    }

    /**
     * The arrow direction comes from comparing the new price with the number parsed from the text
     * currently shown. Example: shown 1.2350 and new 1.2340 gives a down arrow; new 1.2360 gives
     * an up arrow; an equal value leaves the arrow as it was. Empty text, as after a symbol
     * change, hides the arrow.
     */
    private fun setupLivePrice(newGroupedLivePrice: BigDecimal) {
        val binding = binding
        val oldValue = binding.livePriceTextView.text.toString().toBigDecimalRemovingNumberFormat()
        if (binding.livePriceTextView.text == "") {
            binding.livePriceArrowPositionsImageView.gone()
        } else if (oldValue > newGroupedLivePrice) {
            binding.livePriceArrowPositionsImageView.visible()
            binding.livePriceArrowPositionsImageView.setImageDrawable(
                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_header_arrow_down)
            )
        } else if (oldValue < newGroupedLivePrice) {
            binding.livePriceArrowPositionsImageView.visible()
            binding.livePriceArrowPositionsImageView.setImageDrawable(
                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_header_arrow_up)
            )
        }
        // Written last so the next call compares against this value.
        binding.livePriceTextView.text = newGroupedLivePrice.toNumberString()
    }
}
