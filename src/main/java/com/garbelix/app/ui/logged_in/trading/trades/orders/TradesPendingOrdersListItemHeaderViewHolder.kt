/*
 * Shows the header row of one symbol group in the pending-orders list: icon, symbol id,
 * description, a grouped live price with an up or down arrow, and a lock or sleep icon when
 * trading is blocked. bind fills the views, then subscribes to the order and symbol buses,
 * filtered to that symbol, and each matching event recomputes the grouped price through
 * OrderManager. Symbol events also rerun the trading checks. The price text view doubles as
 * storage for the previous price, which is what the arrow direction is compared against. The
 * subscriptions from the latest bind stay active until clearListeners is called or the holder is
 * bound again.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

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
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalRemovingNumberFormat
import com.garbelix.app.io.extensions.ViewExtensions.doNotUseGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.models.Trades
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

class TradesPendingOrdersListItemHeaderViewHolder(var binding: ListItemTradesPositionsAndOrdersHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Bus subscriptions for the currently bound symbol; setupListeners replaces both on every
     * bind.
     */
    private var updatedOrderSubscription: Disposable? = null
    private var updatedSymbolSubscription: Disposable? = null

    /**
     * Set by tradesValidationChecks; both are cleared together only when the symbol is neither
     * disabled nor out of session.
     */
    private var isMarketClosed = false
    private var isTradingDisabled = false

    /**
     * Fetched lazily from the application-level Hilt entry point on first access, so each holder
     * resolves its own reference once.
     */
    val orderManager: OrderManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AdaptersEntryPoints.TradesPendingOrdersAdapterEntryPoint::class.java
        ).orderManager
    }

    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AdaptersEntryPoints.TradesPendingOrdersAdapterEntryPoint::class.java
        ).symbolManager
    }

    /**
     * Only group rows (not orders) with a non-empty symbol id are filled; any other item leaves
     * the views as they were.
     */
    fun bind(item: Trades) = with(binding) {

        if (item.isOrder.not() && item.symbolId.isNotNullAndEmpty()) {

            // In automation builds the row's content description is set to the symbol id.
            if (BuildUtils.isAutomation()) {
                root.contentDescription = item.symbolId
            }

            setupElementsStyles()

            SymbolAndGroupImages.setForSymbol(
                symbolIconImageView,
                symbolManager.allSymbolsAsMap[item.symbolId]
            )
            // When the holder switches to another symbol, the old price is cleared so
            // setupLivePrice sees empty text and hides the arrow instead of comparing prices of
            // two different symbols.
            if (symbolIdTextView.text.toString() != item.symbolId) {
                pnlOrPriceValueTextView.text = ""
            }
            symbolIdTextView.text = item.symbolId
            symbolDescriptionTextView.text = item.symbolDescription
            // Passes isPositions = true here and on symbol updates, while full order updates pass
            // false.
            setupLivePrice(
                newGroupedLivePrice = orderManager.getGroupedLivePrice(
                    isPositions = true,
                    item.symbolId!!,
                    TradeScreen.TRADES)
            )
            setupListeners(symbolId = item.symbolId!!)
            // This refreshes the price again with the same arguments, so the comparison usually
            // finds equal values and leaves the arrow as the call above set it.
            setElementsEnabled(symbolId = item.symbolId!!)

            // Feeds the symbol's last update through handleSymbolUpdate, the same path as live bus
            // events; if the id is missing from allSymbolsAsMap, nothing happens.
            getLastSymbolUpdate(symbolId = item.symbolId)
        }
    }

    private fun getLastSymbolUpdate(symbolId: String?) {
        symbolManager.allSymbolsAsMap[symbolId]?.getLastUpdate(object : Symbol.UpdateableSymbol {
            override fun onSymbolUpdate(updatedSymbol: UpdatedSymbolEvent) {
                handleSymbolUpdate(updatedSymbol = updatedSymbol, symbolId = symbolId)
            }
        })
    }

    // region Listeners
    private fun setupListeners(symbolId: String) {
        // Disposes the previous subscriptions first, so a rebound holder stops reacting to events
        // for the symbol it showed before.
        clearListeners()

        // Events are matched to the symbol id ignoring case and handled on the main thread,
        // because the handlers write to views.
        updatedOrderSubscription = OrderRxBus.listen(UpdatedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { updatedOrderEvent ->
                updatedOrderEvent.order.symbolId.equals(other = symbolId, ignoreCase = true)
            }
            .subscribe { updatedOrderEvent -> handleOrderUpdate(updatedOrderEvent = updatedOrderEvent) }

        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { updatedSymbolEvent ->
                updatedSymbolEvent.symbolId.equals(other = symbolId, ignoreCase = true)
            }
            .subscribe { updatedSymbolEvent ->
                handleSymbolUpdate(
                    updatedSymbol = updatedSymbolEvent,
                    symbolId = symbolId
                )
            }
    }

    /**
     * Only price, icon and full updates affect the header; events with a null symbol, or whose
     * symbol id does not equal symbolId exactly, are ignored.
     */
    private fun handleSymbolUpdate(updatedSymbol: UpdatedSymbolEvent, symbolId: String?) {
        when (updatedSymbol.updateType) {
            SymbolUpdateType.PRICE_RELATED,
            SymbolUpdateType.ICON,
            SymbolUpdateType.ALL -> {
                updatedSymbol.symbol?.let {
                    if (it.id == symbolId) {
                        setupLivePrice(
                            newGroupedLivePrice = orderManager.getGroupedLivePrice(
                                isPositions = true,
                                it.id,
                                TradeScreen.TRADES
                            )
                        )
                        tradesValidationChecks(it)
                    }
                }
            }

            // Not relevant for the header
            SymbolUpdateType.HAVE_POSITION_OR_ORDER,
            SymbolUpdateType.SENTIMENT_PERCENTAGE,
            SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS -> return
        }
    }

    /**
     * Only full order updates refresh the price; PnL, trailing-stop and pullback updates return
     * without touching the views.
     */
    private fun handleOrderUpdate(updatedOrderEvent: UpdatedOrderEvent) {
        when (updatedOrderEvent.updateType) {
            OrderUpdateType.ALL -> {
                setupLivePrice(
                    newGroupedLivePrice = orderManager.getGroupedLivePrice(
                        isPositions = false,
                        updatedOrderEvent.order.symbolId,
                        TradeScreen.TRADES
                    )
                )
            }

            // Not relevant for the header
            OrderUpdateType.PNL, OrderUpdateType.TRAILING_STOP_STOP_LOSS, OrderUpdateType.PULLBACK_ACTIVATION_PRICE -> return
        }
    }

    /**
     * Calling this twice does no harm, since disposing an already disposed RxJava Disposable does
     * nothing.
     */
    fun clearListeners() {
        updatedOrderSubscription?.dispose()
        updatedSymbolSubscription?.dispose()
    }
    // endregion

    // region Elements Section
    private fun setupLivePrice(newGroupedLivePrice: BigDecimal) = with(binding) {
        // The previous price is parsed back from the displayed text. Example: shown "1.2345" and
        // new value 1.2350 gives previous < new, so the up arrow is shown. Equal values match no
        // branch, so the arrow keeps its last image and visibility.
        val previousGroupedLivePrice =
            (pnlOrPriceValueTextView.text.toString()).toBigDecimalRemovingNumberFormat()
        when {
            // Empty text means no price has been shown yet for this symbol, so there is no
            // direction to show.
            pnlOrPriceValueTextView.text == "" -> livePriceArrowOrdersImageView.gone()
            previousGroupedLivePrice > newGroupedLivePrice -> {
                livePriceArrowOrdersImageView.visible()
                livePriceArrowOrdersImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_trades_list_item_position_order_header_arrow_down
                    )
                )
            }
            previousGroupedLivePrice < newGroupedLivePrice -> {
                livePriceArrowOrdersImageView.visible()
                livePriceArrowOrdersImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_trades_list_item_position_order_header_arrow_up
                    )
                )
            }
        }

        // The formatted value written here becomes the previous price for the next call.
        pnlOrPriceValueTextView.text = newGroupedLivePrice.toNumberString()
    }

    /**
     * A disabled or unavailable symbol takes precedence and gets the lock icon. Otherwise, if
     * trade actions are not allowed and canCheckForFirstOpeningTime is true, the sleep icon is
     * shown. Only the last branch hides the icon and resets both flags; the lock branch leaves
     * isMarketClosed unchanged and the sleep branch leaves isTradingDisabled unchanged.
     */
    private fun tradesValidationChecks(updatedSymbol: Symbol) = with(binding) {
        val canDoTradeActions = updatedSymbol.canDoTradeActions(true)
        if (updatedSymbol.isDisabled || updatedSymbol.isNotAvailable) {
            isTradingDisabled = true
            disabledAndOutOfSessionIconImageView.visible()
            disabledAndOutOfSessionIconImageView.setImageDrawable(
                ResourcesProvider.getDrawableAttr(
                    R.attr.fragment_trades_symbol_lock_icon
                )
            )
        } else {
            if (canDoTradeActions.not() && updatedSymbol.canCheckForFirstOpeningTime()) {
                isMarketClosed = true

                disabledAndOutOfSessionIconImageView.visible()
                disabledAndOutOfSessionIconImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_trades_symbol_sleep_icon
                    )
                )
            } else {
                isMarketClosed = false
                isTradingDisabled = false
                disabledAndOutOfSessionIconImageView.gone()
            }
        }
    }

    /**
     * Gives each text view a color selector built from its own header color attribute and the
     * shared disabled text color.
     */
    private fun setupElementsStyles() = with(binding) {
        symbolIdTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.fragment_trades_list_item_position_order_header_symbol_id_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color,
                defaultColor = R.attr.fragment_trades_list_item_position_order_header_symbol_id_text_color
            )
        )
        symbolDescriptionTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.fragment_trades_list_item_position_order_header_symbol_description_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color,
                defaultColor = R.attr.fragment_trades_list_item_position_order_header_symbol_description_text_color
            )
        )
        pnlOrPriceValueTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.fragment_trades_list_item_position_order_header_symbol_pnl_or_price_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color,
                defaultColor = R.attr.fragment_trades_list_item_position_order_header_symbol_pnl_or_price_text_color
            )
        )
    }

    /**
     * Marks the text views as selected and removes grayscale from the icon and arrow, then
     * refreshes the price.
     */
    private fun setElementsEnabled(symbolId: String) = with(binding) {
        symbolIconImageView.doNotUseGrayScale()
        symbolIdTextView.isSelected = true
        symbolDescriptionTextView.isSelected = true
        pnlOrPriceValueTextView.isSelected = true
        livePriceArrowOrdersImageView.doNotUseGrayScale()

        setupLivePrice(
            newGroupedLivePrice = orderManager.getGroupedLivePrice(
                isPositions = true,
                symbolId = symbolId,
                TradeScreen.TRADES
            )
        )
    }
    // endregion
}
