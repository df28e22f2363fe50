/*
 * Binds and live-updates the header row for one symbol's grouped positions in the trades list:
 * bind fills in the symbol, grouped PNL and live price from OrderManager, then subscribes to order
 * and symbol bus events for that symbol. Later events re-read the grouped values from
 * OrderManager. Symbol events also recompute the closed or disabled flags that decide whether a
 * tap shows a notification or reaches the adapter's click listener. The holder keeps at most one
 * pair of bus subscriptions, which setupListeners replaces on every bind and clearListeners
 * disposes.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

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
import com.garbelix.app.io.extensions.ViewExtensions.doNotUseGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.removeTransparency
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.models.Trades
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ResourcesProvider.getColorAttr
import com.garbelix.app.utils.ResourcesProvider.getDrawableAttr
import com.garbelix.app.utils.SymbolAndGroupImages

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

/**
 * The binding is a var, but every method here reads it at call time, so views reached through it
 * are whatever it holds at that moment.
 */
class TradesPositionOrdersListItemHeaderViewHolder(
    var binding: ListItemTradesPositionsAndOrdersHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Resolved through the Hilt entry point on first access and then reused for this holder's
     * lifetime; symbolManager below is resolved the same way.
     */
    val orderManager: OrderManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AdaptersEntryPoints.TradesPositionOrderAdapterEntryPoint::class.java
        ).orderManager
    }
    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AdaptersEntryPoints.TradesPositionOrderAdapterEntryPoint::class.java
        ).symbolManager
    }
    /**
     * These flags decide what a tap does. bind clears them and tradesValidationChecks sets them, so
     * they stay false until a symbol update arrives.
     */
    private var isMarketClosed: Boolean = false
    private var isTradingDisabled: Boolean = false
    private var updatedOrderSubscription: Disposable? = null
    private var updatedSymbolSubscription: Disposable? = null


    /**
     * Does nothing unless the item is not an order and its symbolId passes isNotNullAndEmpty, so
     * order rows and rows without a symbol keep whatever they showed before.
     */
    fun bind(item: Trades) {
        item.takeIf { !it.isOrder && it.symbolId.isNotNullAndEmpty() }
            ?.let {
                if (BuildUtils.isAutomation()) {
                    // Set only when BuildUtils.isAutomation() returns true, so ordinary builds
                    // keep their existing content description.
                    binding.root.contentDescription = item.symbolId
                }

                setupElementsStyles()

                binding.let { b ->
                    SymbolAndGroupImages.setForSymbol(
                        b.symbolIconImageView,
                        symbolManager.allSymbolsAsMap[it.symbolId]
                    )

                    // A recycled holder may still show another symbol's price; clearing it makes
                    // setupLivePrice hide the arrow instead of comparing prices of two different
                    // symbols.
                    if (b.symbolIdTextView.text.toString() != it.symbolId) {
                        b.livePriceTextView.text = ""
                    }
                    b.symbolIdTextView.text = it.symbolId
                    b.symbolDescriptionTextView.text = it.symbolDescription

                    // On a fresh bind the PNL view is not yet selected, so the color set just
                    // below is the disabled one until setElementsEnabled recolors it.
                    b.pnlOrPriceValueTextView.text =
                        orderManager.getGroupedPNL(it.symbolId!!).scaleToPnl().toCurrencyNumberString()

                    orderManager.getGroupedPNL(it.symbolId)
                        .also { value -> b.pnlOrPriceValueTextView.setProfitOrLostFieldColor(value) }

                    b.livePriceTextView.visible()
                    setupLivePrice(orderManager.getGroupedLivePrice(true, it.symbolId, TradeScreen.TRADES))

                    // Must run before getLastSymbolUpdate so the new symbol's subscriptions
                    // replace the old ones before any update for it is handled.
                    setupListeners(it.symbolId)

                    // Reset before the last update is requested, so flags and the lock or sleep
                    // icon from a previously bound symbol do not carry over to this one.
                    isMarketClosed = false
                    isTradingDisabled = false
                    b.disabledAndOutOfSessionIconImageView.gone()
                    getLastSymbolUpdate(it.symbolId)

                    // The market-closed check runs first, so if both flags are set the
                    // closed-market notification wins. Only with both false does the tap reach the
                    // adapter; this needs a TradesPositionOrdersAdapter, since the cast throws
                    // otherwise, and a null listener means the tap does nothing.
                    binding.root.setOnClickListener {
                        if (isMarketClosed) {
                            showMarketCloseNotification()
                        } else if (isTradingDisabled) {
                            showSymbolDisabledNotification(item.symbolId!!)
                        } else {
                            (bindingAdapter as TradesPositionOrdersAdapter).onPositionOrderItemViewClicked?.let { l ->
                                l.onPositionOrderHeaderViewClicked(item.symbolId!!)
                            }
                        }
                    }
                }

                // Marks the views selected and then re-runs the PNL color and live price. The
                // second setupLivePrice sees the same value already displayed, so it only rewrites
                // the text and leaves the arrow as it was.
                setElementsEnabled(item.symbolId!!)
            }
    }

    /**
     * If the symbol is not in SymbolManager's map, no callback is registered and the flags stay
     * false until a bus event arrives.
     */
    private fun getLastSymbolUpdate(symbolId: String) {
        symbolManager.allSymbolsAsMap[symbolId]?.getLastUpdate(object : Symbol.UpdateableSymbol {
            override fun onSymbolUpdate(event: UpdatedSymbolEvent) {
                handleSymbolUpdate(event, symbolId)
            }
        })
    }

    /**
     * The old subscriptions are disposed first, so a rebound holder reacts only to its current
     * symbol.
     */
    private fun setupListeners(symbolId: String) {
        clearListeners()

        // Events are taken off the main thread and delivered on it, so the handlers can touch
        // views. The symbol match ignores case.
        updatedOrderSubscription = OrderRxBus.listen(UpdatedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.order.symbolId.equals(symbolId, true) }
            .subscribe {
                handleOrderUpdate(it)
            }
        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.symbolId.equals(symbolId, true) }
            .subscribe {
                handleSymbolUpdate(it, symbolId)
            }
    }

    /**
     * Only PRICE_RELATED, ICON and ALL change anything; the other three types are accepted and
     * ignored. An event with a null symbol is also ignored.
     */
    private fun handleSymbolUpdate(it: UpdatedSymbolEvent, currentSymbolId: String) {
        when (it.updateType) {
            SymbolUpdateType.HAVE_POSITION_OR_ORDER,
            SymbolUpdateType.SENTIMENT_PERCENTAGE,
            SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS -> {

            }

            SymbolUpdateType.PRICE_RELATED,
            SymbolUpdateType.ICON,
            SymbolUpdateType.ALL -> {
                // This comparison is case-sensitive, unlike the bus filter, so an event whose id
                // differs only in case passes the filter but is dropped here.
                it.symbol?.also { eventSymbol ->
                    if (eventSymbol.id == currentSymbolId) {
                        binding.pnlOrPriceValueTextView.text =
                            orderManager.getGroupedPNL(eventSymbol.id).scaleToPnl()
                                .toCurrencyNumberString()

                        orderManager.getGroupedPNL(eventSymbol.id)
                            .also { value -> binding.pnlOrPriceValueTextView.setProfitOrLostFieldColor(value) }

                        setupLivePrice(orderManager.getGroupedLivePrice(true, eventSymbol.id, TradeScreen.TRADES))

                        // This is the only place the closed or disabled flags get set, so they
                        // react only to these update types.
                        tradesValidationChecks(eventSymbol)
                    }
                }
            }


        }
    }

    /**
     * PNL events refresh only the PNL text and color. ALL also refreshes the live price first,
     * which may flip the arrow. The two trailing-stop types change nothing here.
     */
    private fun handleOrderUpdate(it: UpdatedOrderEvent) {
        when (it.updateType) {
            OrderUpdateType.PNL -> {
                binding.pnlOrPriceValueTextView.text =
                    orderManager.getGroupedPNL(it.order.symbolId).scaleToPnl().toCurrencyNumberString()

                orderManager.getGroupedPNL(it.order.symbolId)
                    .also { value -> binding.pnlOrPriceValueTextView.setProfitOrLostFieldColor(value) }
            }

            OrderUpdateType.ALL -> {
                setupLivePrice(orderManager.getGroupedLivePrice(true, it.order.symbolId, TradeScreen.TRADES))

                binding.pnlOrPriceValueTextView.text =
                    orderManager.getGroupedPNL(it.order.symbolId).scaleToPnl().toCurrencyNumberString()

                orderManager.getGroupedPNL(it.order.symbolId)
                    .also { value -> binding.pnlOrPriceValueTextView.setProfitOrLostFieldColor(value) }
            }

            OrderUpdateType.TRAILING_STOP_STOP_LOSS,
            OrderUpdateType.PULLBACK_ACTIVATION_PRICE -> {

            }
        }
    }

    /**
     * Safe to call before any subscription exists, because the null-safe calls skip missing
     * disposables.
     */
    fun clearListeners() {
        updatedOrderSubscription?.dispose()
        updatedSymbolSubscription?.dispose()
    }

    // The arrow shows whether the new price is above or below the one currently displayed
    private fun setupLivePrice(newValue: BigDecimal) {
        // The displayed text is parsed back to a number and compared with the new value. For
        // example, 1.2345 shown and 1.2350 arriving gives the up arrow; equal values leave the
        // arrow unchanged.
        binding.livePriceTextView.text.toString().toBigDecimalRemovingNumberFormat().let {
            if (binding.livePriceTextView.text == "") {
                binding.livePriceArrowPositionsImageView.gone()
            } else if (it > newValue) {
                binding.livePriceArrowPositionsImageView.visible()
                binding.livePriceArrowPositionsImageView.setImageDrawable(
                    getDrawableAttr(R.attr.fragment_trades_list_item_position_order_header_arrow_down)
                )
            } else if (it < newValue) {
                binding.livePriceArrowPositionsImageView.visible()
                binding.livePriceArrowPositionsImageView.setImageDrawable(
                    getDrawableAttr(R.attr.fragment_trades_list_item_position_order_header_arrow_up)
                )
            }
        }

        // Written last, so the next call compares against this value.
        binding.livePriceTextView.text = newValue.toNumberString()

    }

    /**
     * Selected views get the sell color for negatives and the buy color for zero and up, so -0.01
     * shows as sell and 0 as buy. Unselected views always get the disabled color. Because this
     * sets a single color, it replaces the PNL selector from setupElementsStyles.
     */
    private fun TextView.setProfitOrLostFieldColor(value: BigDecimal) {
        if (this.isSelected) {
            if (value < BigDecimal.ZERO) {
                this.setTextColor(getColorAttr(R.attr.text_sell_color))
            } else {
                this.setTextColor(getColorAttr(R.attr.text_buy_color))
            }
        } else {
            this.setTextColor(getColorAttr(R.attr.fragment_trades_symbol_disabled_text_color))
        }
    }

    /**
     * A disabled or unavailable symbol takes priority over the session check. A closed session
     * counts only when canCheckForFirstOpeningTime also holds. The first two branches set only
     * their own flag; only the last branch clears both.
     */
    private fun tradesValidationChecks(eventSymbol: Symbol) {
        val validSession = eventSymbol.canDoTradeActions(true)

        binding.let { b ->
            if (eventSymbol.isDisabled || eventSymbol.isNotAvailable) {
                isTradingDisabled = true

                b.disabledAndOutOfSessionIconImageView.visible()
                b.disabledAndOutOfSessionIconImageView.setImageDrawable(
                    getDrawableAttr(R.attr.fragment_trades_symbol_lock_icon)
                )
            } else if (!validSession && eventSymbol.canCheckForFirstOpeningTime()) {
                isMarketClosed = true

                b.disabledAndOutOfSessionIconImageView.visible()
                b.disabledAndOutOfSessionIconImageView.setImageDrawable(
                    getDrawableAttr(R.attr.fragment_trades_symbol_sleep_icon)
                )
            } else {
                isMarketClosed = false
                isTradingDisabled = false

                b.disabledAndOutOfSessionIconImageView.gone()
            }
        }
    }

    /**
     * Each text view gets a color state list built from its own attribute plus the shared disabled
     * color, and the isSelected flags set later pick the state that shows.
     */
    private fun setupElementsStyles() {
        binding.let { b ->
            val symbolIdColorStateList = ResourcesProvider.createColorSelectorAttr(
                R.attr.fragment_trades_list_item_position_order_header_symbol_id_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color,
                defaultColor = R.attr.fragment_trades_list_item_position_order_header_symbol_id_text_color
            )
            b.symbolIdTextView.setTextColor(symbolIdColorStateList)

            val symbolDescriptionColorStateList = ResourcesProvider.createColorSelectorAttr(
                R.attr.fragment_trades_list_item_position_order_header_symbol_description_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color,
                defaultColor = R.attr.fragment_trades_list_item_position_order_header_symbol_description_text_color
            )
            b.symbolDescriptionTextView.setTextColor(symbolDescriptionColorStateList)

            val symbolPnLColorStateList = ResourcesProvider.createColorSelectorAttr(
                R.attr.fragment_trades_list_item_position_order_header_symbol_pnl_or_price_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color,
                defaultColor = R.attr.fragment_trades_list_item_position_order_header_symbol_pnl_or_price_text_color
            )
            b.pnlOrPriceValueTextView.setTextColor(symbolPnLColorStateList)

            val symbolLivePriceColorStateList = ResourcesProvider.createColorSelectorAttr(
                R.attr.fragment_trades_list_item_position_order_header_symbol_live_price_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color,
                defaultColor = R.attr.fragment_trades_list_item_position_order_header_symbol_live_price_text_color
            )
            b.livePriceTextView.setTextColor(symbolLivePriceColorStateList)
        }
    }

    /**
     * Selecting the views is what switches the selectors to their active colors and lets
     * setProfitOrLostFieldColor use the buy and sell colors.
     */
    private fun setElementsEnabled(symbolId: String) {
        binding.let { b ->
            b.symbolIconImageView.removeTransparency()
            b.symbolIdTextView.isSelected = true
            b.symbolDescriptionTextView.isSelected = true

            b.pnlOrPriceValueTextView.isSelected = true
            orderManager.getGroupedPNL(symbolId)
                .also { value -> b.pnlOrPriceValueTextView.setProfitOrLostFieldColor(value) }

            b.livePriceTextView.isSelected = true
            binding.livePriceArrowPositionsImageView.doNotUseGrayScale()
            setupLivePrice(orderManager.getGroupedLivePrice(true, symbolId, TradeScreen.TRADES))
        }
    }


    /**
     * Shown from the click listener when a symbol update has set isMarketClosed.
     */
    private fun showMarketCloseNotification() {
        StackedNotification.create().apply {
            this.setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_SLEEP)
                .setText(ResourcesProvider.getString(R.string.text_market_is_closed))
                .setRepeatType(StackedNotification.RepeatType.ONE)
                .show()
        }
    }

    /**
     * The message string is formatted with the raw symbol id rather than its description.
     */
    private fun showSymbolDisabledNotification(symbolId: String) {
        StackedNotification.create().apply {
            this.setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
                .setText(
                    ResourcesProvider.getString(
                        R.string.text_trading_for_symbol_name_disabled,
                        symbolId
                    )
                )
                .setRepeatType(StackedNotification.RepeatType.ONE)
                .show()
        }
    }
}
