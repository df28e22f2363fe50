/*
 * Renders one pending order as a sub-row under a position in the trades list and keeps that row
 * live. bind fills every field from the order. It then subscribes to the order and symbol buses,
 * so later UpdatedOrderEvent and UpdatedSymbolEvent values for the same order or symbol redraw
 * fields or re-run the trading checks on the main thread. tradesValidationChecks stores two flags
 * that the close icon's click listener reads to choose between a notification and the adapter's
 * remove callback. The PnL value is kept in the PnL view's tag so setElementsEnabled can recolor
 * it after marking views selected, so that tag must be set before that call.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.OrderUpdateType
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.databinding.ListItemTradesPositionsAndOrdersSubitemBinding
import com.garbelix.app.di.entry_points.AdaptersEntryPoints
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.models.Trades
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.ViewExtensions.addTransparency
import com.garbelix.app.io.extensions.ViewExtensions.doNotUseGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.removeTransparency
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone

/**
 * Holds two bus subscriptions and two trading flags for the bound order. All of them are replaced
 * whenever bind receives an order, so one holder can be reused for different orders as the list
 * scrolls.
 */
class TradesPositionOrdersListItemSubItemViewHolder(var binding: ListItemTradesPositionsAndOrdersSubitemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Dispose handles for the live bus streams; setupListeners fills them and clearListeners
     * disposes them.
     */
    private var updatedOrderSubscription: Disposable? = null
    private var updatedSymbolSubscription: Disposable? = null
    /**
     * Set only by tradesValidationChecks. At most one of the two flags is true at a time, because
     * that method returns right after setting either.
     */
    private var isMarketClosed = false
    private var isTradingDisabled = false
    /**
     * Resolved through a Hilt entry point on the application context because a view holder is not
     * built by injection; the lookup runs once, on first access.
     */
    val accountManager: AccountManager by lazy {
        val appEntryPoint = EntryPointAccessors.fromApplication(  ActivTraderApplication.instance.applicationContext, AdaptersEntryPoints.TradesPositionOrderAdapterEntryPoint::class.java)
        appEntryPoint.accountManager
    }

    /**
     * Acts only when the item is an order with a non-null order object; otherwise the views keep
     * whatever an earlier bind left in them.
     */
    fun bind(item: Trades) {
        val binding = binding
        if (item.isOrder) {
            val order = item.order
            if (order != null) {
                // In automation builds each key view carries the order id as its content
                // description so tests can find the row.
                if (BuildUtils.isAutomation()) {
                    binding.root.contentDescription = order.id.toString()
                    binding.orderLotsTextView.contentDescription = binding.root.contentDescription
                    binding.orderOpenPriceTextView.contentDescription = binding.root.contentDescription
                    binding.orderPNLTextView.contentDescription = binding.root.contentDescription
                    binding.orderTypeDescriptionTextView.contentDescription = binding.root.contentDescription
                    binding.takeProfitValueTextView.contentDescription = binding.root.contentDescription
                    binding.stopLossLabelTextView.contentDescription = binding.root.contentDescription
                }
                // Order types other than BUY and SELL leave the order type view in its previous
                // state.
                when (order.orderType) {
                    ATPlatformCommon.OrderTypeProto.BUY -> binding.orderTypeOrderTypeView.setBuyOrder()
                    ATPlatformCommon.OrderTypeProto.SELL -> binding.orderTypeOrderTypeView.setSellOrder()
                    else -> {}
                }
                // Lots are scaled before formatting, and the open price is scaled to the symbol's
                // digits.
                binding.orderLotsTextView.text = order.lots.scaleToLots().toNumberString()
                binding.orderOpenPriceTextView.text = order.openPrice.scaleToPrice(order.symbol.digits).toNumberString()
                binding.orderPNLTextView.visible()
                binding.orderPNLTextView.text = order.pnl.scaleToPnl().toCurrencyNumberString()
                // The raw PnL is stored in the tag because setElementsEnabled later rebuilds the
                // color from it, not from the formatted text.
                binding.orderPNLTextView.tag = order.pnl
                // On a recycled holder the view's selected state is left from before, so this may
                // first paint the disabled color. setElementsEnabled reapplies the color once the
                // view is selected.
                setProfitOrLostFieldColor(order.pnl, binding.orderPNLTextView)
                setupOrderSwap(order.swap)
                // The second row is shown when any of take profit, trailing stop or stop loss is
                // set, and hidden only when none is.
                binding.secondRowContainerConstraintLayout.visibleGone(order.isTakeProfitOrder || order.isTrailingStopOrder || order.isStopLossOrder)
                setupTakeProfit(order.isTakeProfitOrder, order.takeProfit, order.symbol.digits)
                setupStopLossTrailingStop(order.isTrailingStopOrder, order.trailingStopLoss, order.trailingStopTier1Distance, order.isStopLossOrder, order.stopLoss, order.symbol.digits, order.symbol.priceUnitType)
                // The close icon depends on whether the account asks for trade confirmation;
                // setElementsEnabled sets the same drawable again.
                binding.closeIconImageView.setImageDrawable(if (accountManager!!.account.isTradeConfirmationEnabled) ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_close_icon_with_confirmation) else ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_close_icon_without_confirmation))
                // bindingAdapter is the adapter that bound this holder; the cast assumes it is a
                // TradesPositionOrdersAdapter.
                val adapter = bindingAdapter as TradesPositionOrdersAdapter
                // Market closed is checked before trading disabled. Only one flag can be set, so a
                // disabled symbol with a closed window shows the symbol-disabled notice. Only when
                // both flags are false does the adapter callback receive the order id for removal.
                binding.closeIconImageView.setOnClickListener {
                    if (isMarketClosed) {
                        showMarketCloseNotification()
                    } else if (isTradingDisabled) {
                        showSymbolDisabledNotification(order.symbolId)
                    } else if (adapter.onPositionOrderItemViewClicked != null) {
                        adapter.onPositionOrderItemViewClicked!!.onPositionOrderSubItemRemoveViewClicked(order.id)
                    }
                }
                // The last sub-row gets its own background and a bottom margin. The else branch
                // resets the margin to zero because a recycled holder may still carry the last-row
                // margin.
                if (item.isLast) {
                    binding.root.background = (ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_background_last_item))
                    val layoutParams = binding.root.layoutParams
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0 , 0, (ResourcesProvider.getDimension(R.dimen.fragment_trades_list_item_position_order_subitem_last_item_margin_bottom).toInt()))
                    binding.root.layoutParams = layoutParams
                } else {
                    binding.root.background = (ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_background))
                    val layoutParams = binding.root.layoutParams
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                    binding.root.layoutParams = layoutParams
                }
                // Subscribing after the fields are filled means bus events redraw on top of the
                // bound values; this holder's earlier subscriptions are disposed first.
                setupListeners(order.symbolId, order.id)
                binding.root.setOnClickListener { view: View? ->
                    if (adapter.onPositionOrderItemViewClicked != null) {
                        adapter.onPositionOrderItemViewClicked!!.onPositionOrderSubItemViewClicked(order.id)
                    }
                }
                // Styles, then enabled state, then validation. The selected state set in
                // setElementsEnabled picks colors from the selectors built just before, and the
                // checks set the close icon's transparency last.
                setupElementsStyles()
                setElementsEnabled()
                tradesValidationChecks(order.symbol)
            }
        }
    }

    /**
     * Both streams are subscribed on the computation scheduler and observed on the main thread so
     * the handlers can touch views. The order stream passes only events for this order id on this
     * symbol. The symbol stream passes any event for the symbol; symbol ids are compared ignoring
     * case.
     */
    private fun setupListeners(symbolId: String, orderId: Long) {
        clearListeners()
        updatedOrderSubscription = OrderRxBus.listen(UpdatedOrderEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).filter { it.order.symbolId.equals(symbolId, ignoreCase = true) && it.order.id == orderId }.subscribe { handleOrderUpdate(it, orderId) }
        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).filter { it.symbolId.equals(symbolId, ignoreCase = true) }.subscribe { handleSymbolUpdate(it, symbolId) }
    }

    /**
     * Only price-related, icon and all updates re-run the trading checks; the other types are
     * ignored. The symbol id must match exactly here, which is stricter than the case-insensitive
     * filter in setupListeners. An id differing only in case passes the filter but is dropped
     * here.
     */
    private fun handleSymbolUpdate(it: UpdatedSymbolEvent, currentSymbolId: String) {
        when (it.updateType) {
            SymbolUpdateType.HAVE_POSITION_OR_ORDER, SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS, SymbolUpdateType.SENTIMENT_PERCENTAGE -> {}
            SymbolUpdateType.PRICE_RELATED, SymbolUpdateType.ICON, SymbolUpdateType.ALL -> if (it.symbol != null && it.symbol!!.id == currentSymbolId) {
                tradesValidationChecks(it.symbol)
            }
        }
    }

    /**
     * Stops the sleep countdown view and disposes both subscriptions. setupListeners calls it
     * first so a rebound holder stops reacting to its previous order.
     */
    fun clearListeners() {
        binding.symbolSleepTimeLeftTextView.stopRefreshing()
        if (updatedOrderSubscription != null) {
            updatedOrderSubscription!!.dispose()
        }
        if (updatedSymbolSubscription != null) {
            updatedSymbolSubscription!!.dispose()
        }
    }

    /**
     * PULLBACK_ACTIVATION_PRICE changes no field but still reaches setElementsEnabled.
     * TRAILING_STOP_STOP_LOSS only shows the second row and writes the new trailing stop price
     * into the stop-loss value, without the label update or distance suffix that
     * setupStopLossTrailingStop adds. PNL and ALL redraw the same fields bind does, except the
     * order type, close icon and click handlers.
     */
    private fun handleOrderUpdate(it: UpdatedOrderEvent, currentOrderId: Long) {
        if (it.order.id == currentOrderId) {
            val binding = binding
            when (it.updateType) {
                OrderUpdateType.PULLBACK_ACTIVATION_PRICE -> {}
                OrderUpdateType.TRAILING_STOP_STOP_LOSS -> {
                    binding.secondRowContainerConstraintLayout.visibleGone(true)
                    binding.stopLossValueTextView.text = it.order.trailingStopLoss.scaleToPrice(it.order.symbol.digits).toNumberString()
                }
                OrderUpdateType.PNL, OrderUpdateType.ALL -> {
                    binding.orderLotsTextView.text = it.order.lots.scaleToLots().toNumberString()
                    binding.orderOpenPriceTextView.text = it.order.openPrice.scaleToPrice(it.order.symbol.digits).toNumberString()
                    binding.orderPNLTextView.text = it.order.pnl.scaleToPnl().toCurrencyNumberString()
                    binding.orderPNLTextView.tag = it.order.pnl
                    setProfitOrLostFieldColor(it.order.pnl, binding.orderPNLTextView)
                    setupOrderSwap(it.order.swap)
                    binding.secondRowContainerConstraintLayout.visibleGone(it.order.isTakeProfitOrder || it.order.isTrailingStopOrder || it.order.isStopLossOrder)
                    setupTakeProfit(it.order.isTakeProfitOrder, it.order.takeProfit, it.order.symbol.digits)
                    setupStopLossTrailingStop(it.order.isTrailingStopOrder,
                            it.order.trailingStopLoss,
                            it.order.trailingStopTier1Distance,
                            it.order.isStopLossOrder,
                            it.order.stopLoss,
                            it.order.symbol.digits,
                            it.order.symbol.priceUnitType)
                }
            }
            setElementsEnabled()
        }
    }

    /**
     * Compares with compareTo rather than equals so scale is ignored: a swap of 0.00 counts as
     * zero and hides the view. A swap of 0.5 shows the swap string followed by ": 0.5".
     */
    private fun setupOrderSwap(swap: BigDecimal) {
        val binding = binding
        if (swap.compareTo(BigDecimal.ZERO) != 0) {
            binding.orderSwapTextView.visible()
            binding.orderSwapTextView.text = ResourcesProvider.getString(R.string.text_swap) + ": " + swap.toNumberString()
        } else {
            binding.orderSwapTextView.gone()
        }
    }

    /**
     * A trailing stop takes precedence over a plain stop loss when both flags are set. For a
     * trailing stop the value shows the stop price followed by the tier 1 distance in parentheses,
     * scaled with the symbol's price unit type and digits. With neither flag set, all three views
     * are hidden.
     */
    private fun setupStopLossTrailingStop(isTrailingStopOrder: Boolean,
                                          trailingStopLoss: BigDecimal,
                                          trailingStopDistance: BigDecimal,
                                          isStopLossOrder: Boolean,
                                          stopLoss: BigDecimal,
                                          digits: Int,
                                          priceUnitType: ATPlatformMessages.PriceUnitTypeProto) {
        val binding = binding
        if (isTrailingStopOrder) {
            binding.stopLossCircleImageView.visible()
            binding.stopLossLabelTextView.visible()
            binding.stopLossValueTextView.visible()
            binding.stopLossLabelTextView.text = ResourcesProvider.getString(R.string.text_trailing_stop_abbreviation_colon)
            binding.stopLossValueTextView.text = trailingStopLoss.scaleToPrice(digits).toNumberString() + " (" + (trailingStopDistance.scaleToTrailingStop(priceUnitType, digits)).toNumberString() + ")"
        } else if (isStopLossOrder) {
            binding.stopLossCircleImageView.visible()
            binding.stopLossLabelTextView.visible()
            binding.stopLossValueTextView.visible()
            binding.stopLossLabelTextView.text = ResourcesProvider.getString(R.string.text_stop_loss_abbreviation_colon)
            binding.stopLossValueTextView.text = stopLoss.scaleToPrice(digits).toNumberString()
        } else {
            binding.stopLossCircleImageView.gone()
            binding.stopLossLabelTextView.gone()
            binding.stopLossValueTextView.gone()
        }
    }

    /**
     * Shows or hides the take-profit circle, label and value together; the value is scaled to the
     * symbol's digits.
     */
    private fun setupTakeProfit(isTakeProfitOrder: Boolean, takeProfit: BigDecimal, digits: Int) {
        val binding = binding
        if (isTakeProfitOrder) {
            binding.takeProfitCircleImageView.visible()
            binding.takeProfitLabelTextView.visible()
            binding.takeProfitValueTextView.visible()
            binding.takeProfitValueTextView.text = takeProfit.scaleToPrice(digits).toNumberString()
        } else {
            binding.takeProfitCircleImageView.gone()
            binding.takeProfitLabelTextView.gone()
            binding.takeProfitValueTextView.gone()
        }
    }

    /**
     * A selected field is colored by sign, with zero counting as profit: -1 gets the sell color,
     * while 0 and 2 get the buy color. An unselected field gets the disabled color whatever the
     * value.
     */
    private fun setProfitOrLostFieldColor(`val`: BigDecimal, filed: TextView) {
        if (filed.isSelected) {
            if (`val`.compareTo(BigDecimal.ZERO) < 0) {
                filed.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            } else {
                filed.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            }
        } else {
            filed.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_trades_symbol_disabled_text_color))
        }
    }

    /**
     * The symbol is dereferenced with !!, so a null symbol throws here. Both flags are reset
     * first. A disabled or unavailable symbol then sets isTradingDisabled; otherwise a closed
     * trading window sets isMarketClosed, but only when canCheckForFirstOpeningTime allows it.
     * Either case dims the close icon and returns, so the first matching case wins; if neither
     * matches, the icon is made opaque.
     */
    private fun tradesValidationChecks(symbol: Symbol?) {
        val isTradingWindowOpen = symbol!!.canDoTradeActions(true)
        val binding = binding
        isMarketClosed = false
        isTradingDisabled = false
        if (symbol!!.isDisabled || symbol.isNotAvailable) {
            isTradingDisabled = true
            binding.closeIconImageView.addTransparency()
            return
        }
        if (!isTradingWindowOpen && symbol.canCheckForFirstOpeningTime()) {
            isMarketClosed = true
            binding.closeIconImageView.addTransparency()
            return
        }
        isMarketClosed = false
        isTradingDisabled = false
        binding.closeIconImageView.removeTransparency()
    }

    /**
     * Builds color selectors from each view group's own color attribute and the shared disabled
     * color, and assigns them to the lots, price, at-symbol, PnL, swap, stop-loss and take-profit
     * text.
     */
    private fun setupElementsStyles() {
        val binding = binding
        var colorsList = ResourcesProvider.createColorSelectorAttr(R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color, null, null, null, null, null, null, null,
                null, null, null, null, R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color)
        binding.orderLotsTextView.setTextColor(colorsList)
        binding.orderOpenPriceTextView.setTextColor(colorsList)
        binding.atSymbolTextView.setTextColor(colorsList)
        colorsList = ResourcesProvider.createColorSelectorAttr(R.attr.fragment_trades_list_item_position_order_sub_item_order_pnl_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color, null, null, null, null, null, null, null,
                null, null, null, null, R.attr.fragment_trades_list_item_position_order_sub_item_order_pnl_text_color)
        binding.orderPNLTextView.setTextColor(colorsList)
        colorsList = ResourcesProvider.createColorSelectorAttr(R.attr.fragment_trades_list_item_position_order_sub_item_order_swap_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color, null, null, null, null, null, null, null,
                null, null, null, null, R.attr.fragment_trades_list_item_position_order_sub_item_order_swap_text_color)
        binding.orderSwapTextView.setTextColor(colorsList)
        colorsList = ResourcesProvider.createColorSelectorAttr(R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color, null, null, null, null, null, null, null,
                null, null, null, null, R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color)
        binding.stopLossLabelTextView.setTextColor(colorsList)
        binding.stopLossValueTextView.setTextColor(colorsList)
        colorsList = ResourcesProvider.createColorSelectorAttr(R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color,
                R.attr.fragment_trades_symbol_disabled_text_color, null, null, null, null, null, null, null,
                null, null, null, null, R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color)
        binding.takeProfitLabelTextView.setTextColor(colorsList)
        binding.takeProfitValueTextView.setTextColor(colorsList)
    }

    /**
     * Re-applies the buy or sell look from the order type view's current state. It then marks the
     * text views selected so their selectors from setupElementsStyles use the selected colors.
     */
    private fun setElementsEnabled() {
        val binding = binding
        if (binding.orderTypeOrderTypeView.isSetToBuy()) {
            binding.orderTypeOrderTypeView.setBuyOrder()
        } else {
            binding.orderTypeOrderTypeView.setSellOrder()
        }
        binding.orderLotsTextView.isSelected = true
        binding.orderOpenPriceTextView.isSelected = true
        binding.atSymbolTextView.isSelected = true
        binding.orderPNLTextView.isSelected = true
        // Reads the PnL back from the tag set in bind or handleOrderUpdate; BigDecimal's string
        // form parses back to the same value. The view is now selected, so the color follows the
        // sign.
        val `val` = BigDecimal(binding.orderPNLTextView.tag.toString())
        setProfitOrLostFieldColor(`val`, binding.orderPNLTextView)
        binding.orderSwapTextView.isSelected = true
        binding.closeIconImageView.setImageDrawable(if (accountManager!!.account.isTradeConfirmationEnabled) ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_close_icon_with_confirmation) else ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_close_icon_without_confirmation))
        binding.closeIconImageView.isClickable = true
        // Stop-loss and take-profit views are switched to full color and selected only when their
        // circle is visible; hidden groups keep their previous state.
        if (binding.stopLossCircleImageView.isVisible) {
            binding.stopLossCircleImageView.doNotUseGrayScale()
            binding.stopLossLabelTextView.isSelected = true
            binding.stopLossValueTextView.isSelected = true
        }
        if (binding.takeProfitCircleImageView.isVisible) {
            binding.takeProfitCircleImageView.doNotUseGrayScale()
            binding.takeProfitLabelTextView.isSelected = true
            binding.takeProfitValueTextView.isSelected = true
        }
    }

    /**
     * Posts a market-sleep stacked notification with the market-closed text; the close icon's
     * click listener calls it when isMarketClosed is set.
     */
    private fun showMarketCloseNotification() {
        StackedNotification.create()
                .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_SLEEP)
                .setText(ResourcesProvider.getString(R.string.text_market_is_closed))
                .setRepeatType(StackedNotification.RepeatType.ONE).show()
    }

    /**
     * The symbol id, not a display name, is inserted into the disabled-trading message.
     */
    private fun showSymbolDisabledNotification(symbolId: String) {
        StackedNotification.create()
                .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
                .setText(ResourcesProvider.getString(R.string.text_trading_for_symbol_name_disabled, symbolId))
                .setRepeatType(StackedNotification.RepeatType.ONE).show()
    }
}
