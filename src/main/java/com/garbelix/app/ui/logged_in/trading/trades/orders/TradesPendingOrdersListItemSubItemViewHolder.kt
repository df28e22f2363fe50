/*
 * Renders one pending order as a sub-row of the trades list and keeps that row current while it is
 * on screen. bind copies the order's type and its pullback and out-of-hours flags into fields,
 * fills the price, stop-loss, take-profit and expiry rows, and then opens two event-bus
 * subscriptions filtered to this order and its symbol. Order events redraw those rows through the
 * same helper methods. Symbol events re-run the tradability check, which updates
 * isTradingDisabled, and the close-icon click reads that field at click time. A countdown view can
 * also schedule a delayed symbol refresh. The owner should call clearListeners when the row leaves
 * use, because the subscriptions and the countdown otherwise keep running and keep writing into
 * this holder's views.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformCommon
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.constants.OrderUpdateType
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.databinding.ListItemTradesPositionsAndOrdersSubitemBinding
import com.garbelix.app.di.entry_points.AdaptersEntryPoints
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.ViewExtensions.addTransparency
import com.garbelix.app.io.extensions.ViewExtensions.doNotUseGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.removeTransparency
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.models.Trades
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.TimeLeftTextView
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * One holder is reused across many orders. Each bind therefore overwrites every per-order field
 * and disposes the previous subscriptions before it creates new ones.
 */
class TradesPendingOrdersListItemSubItemViewHolder(var binding: ListItemTradesPositionsAndOrdersSubitemBinding) :
    RecyclerView.ViewHolder(binding.root) {


    /**
     * A ViewHolder is not injected, so the manager is fetched through a Hilt entry point on the
     * application context. It is resolved on first access, which happens inside bind when the
     * close icon is chosen.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AdaptersEntryPoints.TradesPendingOrdersAdapterEntryPoint::class.java
        ).accountManager
    }

    /**
     * This field is null until the first bind. setupListeners replaces it, and clearListeners
     * disposes it without resetting it to null.
     */
    private var updatedOrderSubscription: Disposable? = null
    /**
     * This field follows the same lifecycle as updatedOrderSubscription, but it carries symbol
     * events for the bound order's symbol.
     */
    private var updatedSymbolSubscription: Disposable? = null

    /**
     * The expiry icon from the layout, kept so that a recycled holder can restore it after the
     * sleep icon was shown.
     */
    private val expirationTimeIcon = binding.expirationTimeIconImageView.drawable

    private var orderId: Long = 0L

    /**
     * setupOrderTypeAndOrderTypeDescription reads this together with the two flags below. UNKNOWN
     * and any other unmatched type leave the type view and description exactly as the previous
     * bind left them.
     */
    private var orderType = ATPlatformCommon.OrderTypeProto.UNKNOWN
    private var isOutOfHoursPosition = false
    private var isPullbackOrder = false
    /**
     * Only tradesValidationChecks writes this flag, which is true while the market is closed but
     * an opening time can be checked. Nothing shown here reads it.
     */
    private var isMarketClosed = false
    /**
     * The close-icon listener reads this field when the icon is tapped, not when bind runs. A
     * later symbol update that changes it therefore changes what the same listener does.
     */
    private var isTradingDisabled = false

    /**
     * Rows are filled only when item.isOrder is true and item.order is non-null. Otherwise the
     * views keep whatever the previously bound item left in them.
     */
    fun bind(item: Trades) {

        with(binding) {
            if (item.isOrder) {
                // Order rows show neither PNL nor swap. handleOrderUpdate never makes these two
                // views visible again.
                orderPNLTextView.gone()
                orderSwapTextView.gone()

                item.order?.let { o ->
                    if (BuildUtils.isAutomation()) {
                        root.contentDescription = o.id.toString()
                        orderLotsTextView.contentDescription = root.contentDescription
                        orderOpenPriceTextView.contentDescription = root.contentDescription
                        orderPNLTextView.contentDescription = root.contentDescription
                        orderTypeDescriptionTextView.contentDescription = root.contentDescription
                        takeProfitValueTextView.contentDescription = root.contentDescription
                        stopLossLabelTextView.contentDescription = root.contentDescription
                        expirationTimeValueTextView.contentDescription = root.contentDescription
                    }

                    orderTypeDescriptionTextView.visible()

                    // These fields must be set before setupElementsStyles and setElementsEnabled
                    // run, because the type description reads them instead of reading the order.
                    orderId = o.id
                    orderType = o.orderType
                    isPullbackOrder = o.isPullbackOrder
                    isOutOfHoursPosition = o.isOutOfHoursOrderPosition

                    // Installs text colors that depend on view state. setElementsEnabled later
                    // sets isSelected on the visible views to choose between each pair of colors.
                    setupElementsStyles()

                    orderLotsTextView.text =
                        o.lots.scaleToLots().toNumberString()

                    // Out-of-hours takes precedence over pullback. An order that is both shows the
                    // market-opening text in the price slot instead of the pullback activation
                    // price.
                    if (o.isOutOfHoursOrderPosition) {
                        orderOpenPriceTextView.text =
                            ResourcesProvider.getString(R.string.text_market_opening)
                    } else if (o.isPullbackOrder) {
                        setupPullback(o)
                    } else {
                        pullbackStateArrowImageView.gone()
                        pullbackValueTextView.gone()
                        orderOpenPriceTextView.text =
                            o.openPrice.scaleToPrice(o.symbol.digits).toNumberString()
                    }

                    // The second row is shown when at least one of take profit, trailing stop or
                    // stop loss applies. The two setup calls below then decide which parts of that
                    // row are visible.
                    secondRowContainerConstraintLayout.visibleGone(o.isTakeProfitOrder || o.isTrailingStopOrder || o.isStopLossOrder)

                    setupTakeProfit(o)

                    setupStopLossTrailingStop(o)

                    // Stops any countdown and finish listener left by the order this holder showed
                    // before. Without this, a recycled row could keep ticking and fire the delayed
                    // refresh for another symbol. setupTimeLeftToMarketOpening starts a new
                    // countdown when one is needed.
                    stopRefreshingTimer()
                    if (o.isOutOfHoursOrderPosition) {
                        setupTimeLeftToMarketOpening(true, o.symbol)
                    } else {
                        setupExpirationDate(o)
                    }

                    // The icon variant follows the account's trade-confirmation setting.
                    // setElementsEnabled sets the same drawable again at the end of bind.
                    closeIconImageView.setImageDrawable(
                        if (accountManager.account.isTradeConfirmationEnabled)
                            ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_close_icon_with_confirmation)
                        else
                            ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_close_icon_without_confirmation)
                    )

                    // The cast assumes the holder is bound by a TradesPendingOrdersAdapter. Both
                    // click listeners read onPendingOrderItemViewClicked when the user clicks, so
                    // a callback assigned after bind still works, and a null callback makes the
                    // click do nothing.
                    val adapter = bindingAdapter as TradesPendingOrdersAdapter

                    closeIconImageView.setOnClickListener {
                        // For a disabled or unavailable symbol the tap shows a notification and
                        // does not forward the removal. A closed but enabled market still forwards
                        // the removal.
                        if (isTradingDisabled) {
                            showSymbolDisabledNotification(o.symbolId)
                        } else {
                            adapter.onPendingOrderItemViewClicked?.onPendingOrderSubItemRemoveViewClicked(
                                o.id
                            )
                        }
                    }

                    // The last sub-row gets its own background and a bottom margin. The else
                    // branch resets the margin to zero, because a recycled holder may still carry
                    // the last-item margin. Assigning layoutParams back to root makes the new
                    // margin take effect.
                    if (item.isLast) {
                        root.background =
                            ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_background_last_item)
                        (root.layoutParams as ViewGroup.MarginLayoutParams).also { params ->
                            params.setMargins(
                                0,
                                0,
                                0,
                                ResourcesProvider.getDimension(R.dimen.fragment_trades_list_item_position_order_subitem_last_item_margin_bottom)
                                    .toInt()
                            )
                        }.also { params ->
                            binding.root.layoutParams = params
                        }
                    } else {
                        root.background =
                            ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_background)
                        (root.layoutParams as ViewGroup.MarginLayoutParams).also { params ->
                            params.setMargins(
                                0,
                                0,
                                0,
                                0
                            )
                        }.also { params ->
                            binding.root.layoutParams = params
                        }
                    }
                    // Tapping anywhere on the row reports the order id. The close icon has its own
                    // listener, so its taps go to the removal callback instead.
                    root.setOnClickListener {
                        adapter.onPendingOrderItemViewClicked?.onPendingOrderSubItemViewClicked(
                            o.id
                        )
                    }

                    // Subscriptions start only after the views are filled, so incoming events
                    // update a complete row. Calling this disposes the previous pair first.
                    setupListeners(o.symbolId, o.id)

                    // This must run after the take-profit, stop-loss, pullback and expiry
                    // visibility is settled, because it styles only the parts that are currently
                    // visible.
                    setElementsEnabled()

                    // This runs last so that isTradingDisabled and the close-icon transparency
                    // match the symbol at bind time. After bind, symbol events keep them current.
                    tradesValidationChecks(o.symbol)
                }
            }
        }
    }

    /**
     * Chooses the description text and colors from the stored orderType and flags. Pullback gives
     * the pullback abbreviation, and otherwise the text is limit or stop. Only BUY_STOP and
     * SELL_LIMIT check the out-of-hours flag first and then show the market text. For example, an
     * out-of-hours SELL_LIMIT shows the market text in sell colors. isEnabled false switches both
     * views to the disabled look, but the only caller in this file passes true.
     */
    private fun setupOrderTypeAndOrderTypeDescription(isEnabled: Boolean) {
        with(binding) {
            when (orderType) {
                ATPlatformCommon.OrderTypeProto.BUY_LIMIT -> {

                    orderTypeDescriptionTextView.text = if (isPullbackOrder) {
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                    } else {
                        ResourcesProvider.getString(R.string.text_limit)
                    }

                    if (isEnabled) {
                        orderTypeOrderTypeView.setBuyOrder()
                        orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                    } else {
                        orderTypeOrderTypeView.setOrderTypeDisabled()
                        orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_trades_symbol_disabled_text_color))
                    }
                }
                ATPlatformCommon.OrderTypeProto.BUY_STOP -> {

                    orderTypeDescriptionTextView.text = if (isOutOfHoursPosition) {
                        ResourcesProvider.getString(R.string.text_market)
                    } else if (isPullbackOrder) {
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                    } else {
                        ResourcesProvider.getString(R.string.text_stop)
                    }

                    if (isEnabled) {
                        orderTypeOrderTypeView.setBuyOrder()
                        orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                    } else {
                        orderTypeOrderTypeView.setOrderTypeDisabled()
                        orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_trades_symbol_disabled_text_color))
                    }
                }
                ATPlatformCommon.OrderTypeProto.SELL_LIMIT -> {

                    orderTypeDescriptionTextView.text = if (isOutOfHoursPosition) {
                        ResourcesProvider.getString(R.string.text_market)
                    } else if (isPullbackOrder) {
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                    } else {
                        ResourcesProvider.getString(R.string.text_limit)
                    }

                    if (isEnabled) {
                        orderTypeOrderTypeView.setSellOrder()
                        orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                    } else {
                        orderTypeOrderTypeView.setOrderTypeDisabled()
                        orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_trades_symbol_disabled_text_color))
                    }
                }
                ATPlatformCommon.OrderTypeProto.SELL_STOP -> {

                    orderTypeDescriptionTextView.text = if (isPullbackOrder) {
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                    } else {
                        ResourcesProvider.getString(R.string.text_stop)
                    }

                    if (isEnabled) {
                        orderTypeOrderTypeView.setSellOrder()
                        orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                    } else {
                        orderTypeOrderTypeView.setOrderTypeDisabled()
                        orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_trades_symbol_disabled_text_color))
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Disposing first keeps rebinding from stacking subscriptions. Filtering runs on the
     * computation scheduler, and delivery switches to the main thread because both handlers write
     * to views. The order stream requires the symbol id to match ignoring case and the order id to
     * match exactly.
     */
    private fun setupListeners(symbolId: String, orderId: Long) {
        updatedOrderSubscription?.dispose()
        updatedSymbolSubscription?.dispose()
        updatedOrderSubscription =
            OrderRxBus.listen(UpdatedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { updatedOrderEvent ->
                    updatedOrderEvent.order.symbolId.equals(symbolId, true) && updatedOrderEvent.order.id == orderId
                }
                .subscribe { updatedOrderEvent: UpdatedOrderEvent -> handleOrderUpdate(updatedOrderEvent) }

        // Symbol events are filtered by symbol id ignoring case only. handleSymbolUpdate then
        // checks the event type.
        updatedSymbolSubscription =
            SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { updatedSymbolEvent: UpdatedSymbolEvent ->
                    updatedSymbolEvent.symbolId.equals(
                        symbolId,
                        true
                    )
                }
                .subscribe { updatedSymbolEvent: UpdatedSymbolEvent ->
                    handleSymbolUpdate(
                        updatedSymbolEvent,
                        symbolId
                    )
                }
    }

    /**
     * Only price-related, icon and ALL updates re-run the tradability check. Sentiment,
     * position/order and trade-settings updates are ignored, as are events whose symbol is null.
     * The inner id comparison is case-sensitive, so an id that passed the filter only by ignoring
     * case is skipped here.
     */
    private fun handleSymbolUpdate(updatedSymbolEvent: UpdatedSymbolEvent, currentSymbolId: String) {
        when (updatedSymbolEvent.updateType) {
            SymbolUpdateType.SENTIMENT_PERCENTAGE, SymbolUpdateType.HAVE_POSITION_OR_ORDER, SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS -> {
            }
            SymbolUpdateType.PRICE_RELATED, SymbolUpdateType.ICON, SymbolUpdateType.ALL -> {
                updatedSymbolEvent.symbol?.let { s ->
                    if (s.id == currentSymbolId) {
                        tradesValidationChecks(s)
                    }
                }
            }
        }
    }

    /**
     * Stops the countdown and disposes both subscriptions. The fields are not reset, so a later
     * bind simply replaces them.
     */
    fun clearListeners() {
        stopRefreshingTimer()
        updatedOrderSubscription?.dispose()
        updatedSymbolSubscription?.dispose()
    }

    /**
     * PNL and ALL updates redraw the same sections that bind fills, but they do not touch click
     * listeners, the background, the subscriptions or the tradability state. The stored type and
     * flags are not refreshed, so the type description keeps the values captured at bind.
     */
    private fun handleOrderUpdate(updatedOrderEvent: UpdatedOrderEvent) {
        with(binding) {
            when (updatedOrderEvent.updateType) {
                OrderUpdateType.PNL, OrderUpdateType.ALL -> {
                    // The lots value is recomputed from the event's order on every PNL or ALL
                    // update.
                    orderLotsTextView.text =
                        updatedOrderEvent.order.lots.scaleToLots().toNumberString()

                    if (updatedOrderEvent.order.isOutOfHoursOrderPosition) {
                        orderOpenPriceTextView.text =
                            ResourcesProvider.getString(R.string.text_market_opening)
                    } else if (updatedOrderEvent.order.isPullbackOrder) {
                        setupPullback(updatedOrderEvent.order)
                    } else {
                        pullbackStateArrowImageView.gone()
                        pullbackValueTextView.gone()
                        orderOpenPriceTextView.text =
                            updatedOrderEvent.order.openPrice.scaleToPrice(updatedOrderEvent.order.symbol.digits).toNumberString()
                    }

                    secondRowContainerConstraintLayout.visibleGone(updatedOrderEvent.order.isTakeProfitOrder
                                || updatedOrderEvent.order.isTrailingStopOrder
                                || updatedOrderEvent.order.isStopLossOrder)

                    setupTakeProfit(updatedOrderEvent.order)

                    setupStopLossTrailingStop(updatedOrderEvent.order)

                    if (updatedOrderEvent.order.isOutOfHoursOrderPosition) {
                        setupTimeLeftToMarketOpening(true, updatedOrderEvent.order.symbol)
                    } else {
                        setupExpirationDate(updatedOrderEvent.order)
                    }

                    setElementsEnabled()
                }
                // An activation-price change redraws only the pullback arrow, the pullback value
                // and the price slot.
                OrderUpdateType.PULLBACK_ACTIVATION_PRICE -> {
                    setupPullback(updatedOrderEvent.order)
                }
                // The row is forced visible before the stop-loss views are set. If the order now
                // has neither trailing stop nor stop loss, the stop-loss views are hidden but the
                // row stays visible.
                OrderUpdateType.TRAILING_STOP_STOP_LOSS -> {
                    secondRowContainerConstraintLayout.visibleGone(true)
                    setupStopLossTrailingStop(updatedOrderEvent.order)
                }
            }
        }
    }

    /**
     * An expiration of 0 means the order has no expiry, so the whole third row is hidden.
     * Otherwise the saved icon is put back, because an earlier out-of-hours bind may have replaced
     * it with the sleep icon.
     */
    private fun setupExpirationDate(o: Order) {
        with(binding) {
            if (o.expiration != 0L) {
                thirdRowContainerConstraintLayout.visible()
                expirationTimeIconImageView.visible()
                expirationTimeIconImageView.setImageDrawable(expirationTimeIcon)
                expirationTimeValueTextView.visible()
                expirationTimeValueTextView.text =
                    o.expiration.toDateTimeString(DateTimeType.TRADES_EXPIRATION)

                symbolSleepTimeLeftTextView.gone()
            } else {
                thirdRowContainerConstraintLayout.gone()
                expirationTimeIconImageView.gone()
                expirationTimeValueTextView.gone()
                symbolSleepTimeLeftTextView.gone()
            }
        }
    }

    /**
     * Shows the sleep icon in place of the expiry and, when the account option is on and the
     * symbol has a first opening time, a countdown to that time. Both callers in this file pass
     * true. The hide branch also stops the countdown so that no finish listener stays attached.
     */
    private fun setupTimeLeftToMarketOpening(show: Boolean, symbol: Symbol) {
        with(binding) {
            if (show) {
                thirdRowContainerConstraintLayout.visible()
                expirationTimeIconImageView.visible()
                expirationTimeIconImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_symbol_sleep_icon)
                )

                expirationTimeValueTextView.gone()
                if (accountManager.account.showLastPricesTimerInMarkets) {
                    symbol.firstOpeningTime?.let { dateTime: DateTime ->
                        symbolSleepTimeLeftTextView.visible()
                        symbolSleepTimeLeftTextView.setTimerFinishedListener(object :
                            TimeLeftTextView.OnTimerFinishedCounting {
                            override fun onTimerFinishedCounting() {
                                // When the countdown ends and the symbol still cannot trade, this
                                // waits 5000 ms in the current activity's scope on the IO
                                // dispatcher, then checks again. If the symbol became tradable, it
                                // sends an ALL update, which reaches handleSymbolUpdate on every
                                // row subscribed to that symbol. If the symbol is already tradable
                                // when the countdown ends, nothing is sent here.
                                if (!symbol.canDoTradeActions(true)) {
                                    ActivTraderApplication.instance.currentBaseActivity.scope.launch(
                                        Dispatchers.IO
                                    ) {

                                        // Wait a moment, then refresh the symbol only if it became tradable

                                        try {
                                            // delay throws a cancellation exception if the scope
                                            // is cancelled during the wait. Returning then skips
                                            // the recheck.
                                            delay(5000)
                                        } catch (e: Exception) {
                                            return@launch
                                        }

                                        try {
                                            // The recheck and the send run on the main dispatcher.
                                            // Any exception thrown while launching that coroutine
                                            // is swallowed.
                                            ActivTraderApplication.instance.currentBaseActivity.scope.launch(
                                                Dispatchers.Main
                                            ) {
                                                if (symbol.canDoTradeActions(true)) {
                                                    symbol.sendUpdate(SymbolUpdateType.ALL)
                                                }
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                            }
                        })
                        // A non-null time starts the countdown. stopRefreshingTimer passes null to
                        // stop it.
                        symbolSleepTimeLeftTextView.setOpeningDateTimeAndStartStopRefreshing(
                            dateTime
                        )
                    }
                } else {
                    symbolSleepTimeLeftTextView.gone()
                    stopRefreshingTimer()
                }
            } else {
                thirdRowContainerConstraintLayout.gone()
                expirationTimeIconImageView.gone()
                expirationTimeValueTextView.gone()
                symbolSleepTimeLeftTextView.gone()
                stopRefreshingTimer()
            }
        }
    }

    /**
     * For pullback orders the price slot shows the activation price in place of openPrice, scaled
     * to the symbol's digits. The trailing-stop distance appears in parentheses beside it, scaled
     * by the symbol's price unit type and digits. The arrow icon is picked from four attributes by
     * active state and buy or sell direction.
     */
    private fun setupPullback(o: Order) {
        with(binding) {
            pullbackStateArrowImageView.visible()
            pullbackValueTextView.visible()
            orderOpenPriceTextView.text =
                o.pullbackTailingStopActivationPrice.scaleToPrice(o.symbol.digits)
                        .toNumberString()
            pullbackValueTextView.text = "(${
                o.pullbackTrailingStop.scaleToTrailingStop(o.symbol.priceUnitType, o.symbol.digits)
                    .toNumberString()
            })"
            if (o.isPullbackOrderActive) {
                if (o.isBuyOrder) {
                    pullbackStateArrowImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_pullback_entry_active_state_up_icon)
                    )
                } else {
                    pullbackStateArrowImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_pullback_entry_active_state_down_icon)
                    )
                }
            } else {
                if (o.isBuyOrder) {
                    pullbackStateArrowImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_pullback_entry_inactive_state_up_icon)
                    )
                } else {
                    pullbackStateArrowImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_pullback_entry_inactive_state_down_icon)
                    )
                }
            }
        }
    }

    /**
     * A trailing stop takes precedence over a plain stop loss. An order with both shows the
     * trailing stop price followed by its tier-1 distance in parentheses, with the trailing-stop
     * label. An order with neither hides all three stop-loss views.
     */
    private fun setupStopLossTrailingStop(o: Order) {
        with(binding) {
            if (o.isTrailingStopOrder) {
                stopLossCircleImageView.visible()
                stopLossLabelTextView.visible()
                stopLossValueTextView.visible()
                stopLossValueTextView.text = (o.trailingStopLoss.scaleToPrice(o.symbol.digits).toNumberString()
                        + " (" + o.trailingStopTier1Distance.scaleToTrailingStop(o.symbol.priceUnitType, o.symbol.digits).toNumberString() + ")")

                stopLossLabelTextView.text =
                    ResourcesProvider.getString(R.string.text_trailing_stop_abbreviation_colon)
            } else if (o.isStopLossOrder) {
                stopLossCircleImageView.visible()
                stopLossLabelTextView.visible()
                stopLossValueTextView.visible()
                stopLossValueTextView.text =
                    o.stopLoss.scaleToPrice(o.symbol.digits).toNumberString()

                stopLossLabelTextView.text =
                    ResourcesProvider.getString(R.string.text_stop_loss_abbreviation_colon)
            } else {
                stopLossCircleImageView.gone()
                stopLossLabelTextView.gone()
                stopLossValueTextView.gone()
            }
        }
    }

    /**
     * Shows the take-profit price scaled to the symbol's digits, or hides the circle, label and
     * value when the order has no take profit.
     */
    private fun setupTakeProfit(o: Order) {
        with(binding) {
            if (o.isTakeProfitOrder) {
                takeProfitCircleImageView.visible()
                takeProfitLabelTextView.visible()
                takeProfitValueTextView.visible()
                takeProfitValueTextView.text =
                    o.takeProfit.scaleToPrice(o.symbol.digits).toNumberString()
            } else {
                takeProfitCircleImageView.gone()
                takeProfitLabelTextView.gone()
                takeProfitValueTextView.gone()
            }
        }
    }

    /**
     * Both flags are reset first, so only one case below can leave a flag set. A disabled or
     * unavailable symbol wins over every other state, for example one with isDisabled true and
     * canTrade false. That symbol gets a translucent close icon, and close taps show a
     * notification. A closed market with a checkable opening time only sets isMarketClosed, and
     * the icon stays opaque.
     */
    private fun tradesValidationChecks(symbol: Symbol) {
        val canTrade = symbol.canDoTradeActions(true)

        with(binding) {
            this@TradesPendingOrdersListItemSubItemViewHolder.isMarketClosed = false
            this@TradesPendingOrdersListItemSubItemViewHolder.isTradingDisabled = false

            if (symbol.isDisabled || symbol.isNotAvailable) {
                this@TradesPendingOrdersListItemSubItemViewHolder.isTradingDisabled = true
                closeIconImageView.addTransparency()
            } else if (!canTrade && symbol.canCheckForFirstOpeningTime()) {
                this@TradesPendingOrdersListItemSubItemViewHolder.isMarketClosed = true
                closeIconImageView.removeTransparency()
            } else {
                this@TradesPendingOrdersListItemSubItemViewHolder.isMarketClosed = false
                this@TradesPendingOrdersListItemSubItemViewHolder.isTradingDisabled = false
                closeIconImageView.removeTransparency()
            }
        }
    }

    /**
     * Each selector pairs a normal color attribute with the shared disabled color, and the view's
     * state chooses between them. The selectors are rebuilt on every bind.
     */
    private fun setupElementsStyles() {
        with(binding) {
            orderLotsTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color,
                    R.attr.fragment_trades_symbol_disabled_text_color,
                    defaultColor = R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color
                )
            )
            orderOpenPriceTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color,
                    R.attr.fragment_trades_symbol_disabled_text_color,
                    defaultColor = R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color
                )
            )
            atSymbolTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color,
                    R.attr.fragment_trades_symbol_disabled_text_color,
                    defaultColor = R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color
                )
            )

            pullbackValueTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color,
                    R.attr.fragment_trades_symbol_disabled_text_color,
                    defaultColor = R.attr.fragment_trades_list_item_position_order_sub_item_lots_and_price_text_color
                )
            )

            stopLossLabelTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color,
                    R.attr.fragment_trades_symbol_disabled_text_color,
                    defaultColor = R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color
                )
            )
            stopLossValueTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color,
                    R.attr.fragment_trades_symbol_disabled_text_color,
                    defaultColor = R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color
                )
            )

            takeProfitLabelTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color,
                    R.attr.fragment_trades_symbol_disabled_text_color,
                    defaultColor = R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color
                )
            )
            takeProfitValueTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color,
                    R.attr.fragment_trades_symbol_disabled_text_color,
                    defaultColor = R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color
                )
            )

            expirationTimeValueTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color,
                    R.attr.fragment_trades_symbol_disabled_text_color,
                    defaultColor = R.attr.fragment_trades_list_item_position_order_sub_item_sl_tp_text_color
                )
            )
        }
    }

    /**
     * Puts the row in its enabled look and makes the close icon clickable again. Optional parts
     * are styled only if they are visible at this moment, so a part that becomes visible later is
     * styled on the next call.
     */
    private fun setElementsEnabled() {
        with(binding) {
            setupOrderTypeAndOrderTypeDescription(true)

            orderLotsTextView.isSelected = true
            orderOpenPriceTextView.isSelected = true
            atSymbolTextView.isSelected = true

            closeIconImageView.setImageDrawable(
                if (accountManager.account.isTradeConfirmationEnabled)
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_close_icon_with_confirmation)
                else
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_close_icon_without_confirmation)
            )
            closeIconImageView.isClickable = true

            // isVisible is read from the current view state, so the order of the setup calls
            // before this point decides which parts are styled.
            if (pullbackStateArrowImageView.isVisible) {
                pullbackStateArrowImageView.doNotUseGrayScale()
                pullbackValueTextView.isSelected = true
            }

            if (stopLossCircleImageView.isVisible) {
                stopLossCircleImageView.doNotUseGrayScale()
                stopLossLabelTextView.isSelected = true
                stopLossValueTextView.isSelected = true
            }

            if (takeProfitCircleImageView.isVisible) {
                takeProfitCircleImageView.doNotUseGrayScale()
                takeProfitLabelTextView.isSelected = true
                takeProfitValueTextView.isSelected = true
            }

            if (expirationTimeIconImageView.isVisible) {
                expirationTimeIconImageView.doNotUseGrayScale()
                expirationTimeValueTextView.isSelected = true
            }
        }
    }

    /**
     * The text is built from the symbol id passed in, which is the id of the order bound when the
     * listener was created.
     */
    private fun showSymbolDisabledNotification(symbolId: String) {
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
            .setText(
                ResourcesProvider.getString(
                    R.string.text_trading_for_symbol_name_disabled,
                    symbolId
                )
            )
            .setRepeatType(StackedNotification.RepeatType.ONE).show()
    }

    /**
     * A null date stops the countdown, and a null listener drops the finish callback. Together
     * they keep a recycled or cleared row from scheduling a refresh for the order it showed
     * before. bind, clearListeners and setupTimeLeftToMarketOpening call this method.
     */
    private fun stopRefreshingTimer() {
        with(binding) {
            symbolSleepTimeLeftTextView.setOpeningDateTimeAndStartStopRefreshing(null)
            symbolSleepTimeLeftTextView.setTimerFinishedListener(null)
        }
    }
}
