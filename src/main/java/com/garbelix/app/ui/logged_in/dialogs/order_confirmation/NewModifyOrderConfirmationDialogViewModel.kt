/*
 * Drives an order confirmation dialog by turning the order handed to storeNewOrder, plus bus
 * events, into three LiveData streams: a display snapshot, the action button state and a dismiss
 * signal. Symbol, account and order listeners are subscribed on construction and disposed in
 * onCleared. Symbol updates, matching account updates and opened-order events rebuild the snapshot
 * through sendUpdatedData, which the view can also trigger through requestData. Cancel, delete,
 * close and activate events for the stored order's id post a dismiss, as does a symbol update that
 * blocks trading for an order that is not out-of-hours.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.CanceledOrderEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.EnableDisableOrdersActionButtonEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.OrderFieldsOperations
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import javax.inject.Inject

class NewModifyOrderConfirmationDialogViewModel @Inject constructor(val symbolManager: SymbolManager,
                                                                    val accountManager: AccountManager)
    : ViewModel() {

    /**
     * All three streams are written with postValue because the handlers run on
     * computation-scheduler threads; postValue hands the value to the main thread, and if several
     * posts land before it runs, observers see only the last one.
     */
    private val orderConfirmationDataLiveData = MutableLiveData<NewModifyOrderConfirmationDataUpdate>()
    private val newModifyActionButtonStateLiveData = MutableLiveData<NewModifyActionButtonState>()
    private val dismissLiveData = MutableLiveData<NewModifyOrderConfirmationDismissAction>()

    /**
     * Read from background handlers without synchronization; null until storeNewOrder runs.
     */
    var newOrder: NewOrder? = null

    /**
     * Each subscription is kept so clearListeners can dispose it.
     */
    private var updatedSymbolSubscription: Disposable? = null
    private var enableDisableActionButtonSubscription: Disposable? = null
    private var updatedAccountSubscription: Disposable? = null

    private var openedOrderSubscription: Disposable? = null
    private var activatedOrderSubscription: Disposable? = null
    private var closedOrderSubscription: Disposable? = null
    private var deletedOrderSubscription: Disposable? = null
    private var canceledOrderSubscription: Disposable? = null

    init {
        // Subscriptions start before storeNewOrder is called. Until then every handler returns
        // early, so events that arrive first are dropped and nothing is posted.
        setupListeners()
    }

    /**
     * Storing the order posts nothing by itself; the view gets a first snapshot only by calling
     * requestData or when a relevant event arrives.
     */
    fun storeNewOrder(newOrder: NewOrder) {
        this.newOrder = newOrder
    }

    /**
     * Disposing here stops the buses from calling into this ViewModel after its owner is gone.
     */
    override fun onCleared() {
        super.onCleared()

        clearListeners()
    }

    fun getOrderConfirmationUpdateLiveData(): MutableLiveData<NewModifyOrderConfirmationDataUpdate> {
        return orderConfirmationDataLiveData
    }

    fun getActionButtonStateLiveData(): MutableLiveData<NewModifyActionButtonState> {
        return newModifyActionButtonStateLiveData
    }

    fun getDismissLiveData(): MutableLiveData<NewModifyOrderConfirmationDismissAction> {
        return dismissLiveData
    }

    /**
     * Falls back to String.EMPTY when no order is stored; getSymbol and the symbol-event filter
     * both key on this value.
     */
    fun getSymbolId(): String{
        return newOrder?.symbolId ?: String.EMPTY
    }

    /**
     * Returns null when the id is not in the manager's map, which makes sendUpdatedData return
     * without posting.
     */
    fun getSymbol(): Symbol? {
        return symbolManager.allSymbolsAsMap[getSymbolId()]
    }

    /**
     * Reads the flag from the current account on every call rather than caching it.
     */
    fun showLastPricesTimerInMarkets(): Boolean {
        val account = accountManager.account

        return account.showLastPricesTimerInMarkets
    }

    /**
     * Public pull for the view; posts nothing while the order or its symbol is missing.
     */
    fun requestData() {
        sendUpdatedData()
    }

    /**
     * Clearing first means a repeated setup would not leave earlier subscriptions running
     * alongside the new ones.
     */
    private fun setupListeners() {
        clearListeners()

        // The filter calls getSymbolId for each event, so it follows whichever order is stored at
        // that moment.
        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
            .observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation())
            .filter { it.symbolId == getSymbolId() }.subscribe {
                handleSymbolUpdateReceived(it)
            }

        // Not filtered here; the trade screen check happens in the handler once an order is
        // stored.
        enableDisableActionButtonSubscription = GlobalRxBus.listen(EnableDisableOrdersActionButtonEvent::class.java)
            .observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).subscribe {
                handleEnableDisableOrderActionButtonEventReceived(it)
            }

        // Only ALL and BALANCE_RELATED account updates refresh the dialog; other update types are
        // dropped.
        updatedAccountSubscription = AccountRxBus.listen(UpdatedAccountEvent::class.java)
            .observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).filter {
                it.updateType == AccountUpdateType.ALL
                        || it.updateType == AccountUpdateType.BALANCE_RELATED
            }.subscribe { handleAccountUpdateReceived(it) }

        // Any opened order refreshes the snapshot, not only the one shown in the dialog.
        openedOrderSubscription = OrderRxBus.listen(OpenedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
            .subscribe { handleOpenedOrderUpdate(it) }

        activatedOrderSubscription = OrderRxBus.listen(ActivatedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
            .subscribe { handleActivatedOrderUpdate(it) }

        closedOrderSubscription = OrderRxBus.listen(ClosedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
            .subscribe { handleClosedOrderUpdate(it) }

        deletedOrderSubscription = OrderRxBus.listen(DeletedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
            .subscribe { handleDeletedOrderUpdate(it) }

        canceledOrderSubscription = OrderRxBus.listen(CanceledOrderEvent::class.java)
            .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
            .subscribe { handleCanceledOrderUpdate(it) }
    }

    private fun handleAccountUpdateReceived(updatedAccountEvent: UpdatedAccountEvent) {
        sendUpdatedData()
    }

    private fun handleOpenedOrderUpdate(openedOrderEvent: OpenedOrderEvent) {
        sendUpdatedData()
    }

    private fun handleCanceledOrderUpdate(canceledOrderEvent: CanceledOrderEvent) {
        val internalNewOrder = newOrder ?: return

        // if canceled order is currently watching in dialog, we need to close it
        if (canceledOrderEvent.order.id == internalNewOrder.orderId) {
            dismissLiveData.postValue(NewModifyOrderConfirmationDismissAction())
        }
    }

    private fun handleDeletedOrderUpdate(deletedOrderEvent: DeletedOrderEvent) {
        val internalNewOrder = newOrder ?: return

        // if deleted order is currently watching in dialog, we need to close it
        if (deletedOrderEvent.order.id == internalNewOrder.orderId) {
            dismissLiveData.postValue(NewModifyOrderConfirmationDismissAction())
        }
    }

    private fun handleClosedOrderUpdate(closedOrderEvent: ClosedOrderEvent) {
        val internalNewOrder = newOrder ?: return

        // if closed order is currently watching in dialog, we need to close it
        if (closedOrderEvent.order.id == internalNewOrder.orderId) {
            dismissLiveData.postValue(NewModifyOrderConfirmationDismissAction())
        }
    }

    private fun handleActivatedOrderUpdate(activatedOrderEvent: ActivatedOrderEvent) {
        val internalNewOrder = newOrder ?: return

        // if activated order is currently watching in dialog, we need to close it
        if (activatedOrderEvent.order.id == internalNewOrder.orderId) {
            dismissLiveData.postValue(NewModifyOrderConfirmationDismissAction())
        }
    }

    /**
     * Null-safe for subscriptions never created; the fields are not reset, and disposing an
     * already disposed subscription does nothing.
     */
    private fun clearListeners() {
        updatedSymbolSubscription?.dispose()
        enableDisableActionButtonSubscription?.dispose()
        updatedAccountSubscription?.dispose()
        openedOrderSubscription?.dispose()
        activatedOrderSubscription?.dispose()
        closedOrderSubscription?.dispose()
        deletedOrderSubscription?.dispose()
        canceledOrderSubscription?.dispose()
    }

    private fun handleSymbolUpdateReceived(updatedSymbolEvent: UpdatedSymbolEvent) {
        // Events without a symbol are ignored entirely.
        val symbol = updatedSymbolEvent.symbol ?: return

        // dismiss when trading is no longer possible, unless the order is an out-of-hours one
        if (!symbol.canDoTradeActions(true) && newOrder?.isOutOfHoursOrderPosition == false) {
            dismissLiveData.postValue(NewModifyOrderConfirmationDismissAction())
        } else {
            sendUpdatedData()
        }
    }

    private fun handleEnableDisableOrderActionButtonEventReceived(event: EnableDisableOrdersActionButtonEvent) {
        // Events before storeNewOrder are dropped, so a state sent earlier is not replayed later.
        val internalNewOrder = newOrder ?: return

        val enable = event.enable

        // validate that event is meant for this trade screen
        if (event.tradeScreen == internalNewOrder.tradeScreen) {
            newModifyActionButtonStateLiveData.postValue(NewModifyActionButtonState(enable))
        }
    }

    /**
     * Needs both a known symbol and a stored order; otherwise nothing is posted and observers keep
     * the previous snapshot.
     */
    private fun sendUpdatedData() {
        val symbol = getSymbol() ?: return
        val internalNewOrder = newOrder ?: return

        val volume = internalNewOrder.convertedVolume
        val takeProfit = internalNewOrder.convertedTakeProfit
        val stopLoss = internalNewOrder.convertedStopLoss

        // Fields that do not apply to this order type stay zero in the posted snapshot.
        var trailingStopTier1Distance = BigDecimal.ZERO
        var trailingStopTier2Distance = BigDecimal.ZERO
        var trailingStopTier3Distance = BigDecimal.ZERO
        var pullbackPrice = BigDecimal.ZERO
        var pullbackTrailingStop = BigDecimal.ZERO

        val expirationDate = internalNewOrder.expirationSetByUser

        // Pending orders show their stored price. New market orders, or chart orders with orderId
        // 0, show the live quote for their side and screen; for example, a buy order from
        // NEW_MARKET_ORDER gets symbol.getBuyForScreen(NEW_MARKET_ORDER), so each symbol update
        // re-posts the current quote. Because && binds tighter than ||, the orderId check applies
        // only to CHARTS. Every other case uses the stored price.
        var openPrice: BigDecimal
        if (internalNewOrder.isPending()) {
            openPrice = internalNewOrder.openPrice
        } else if (internalNewOrder.tradeScreen == TradeScreen.NEW_MARKET_ORDER
            || internalNewOrder.tradeScreen == TradeScreen.CHARTS && internalNewOrder.orderId == 0L
        ) {
            openPrice = if (internalNewOrder.isBuyOrder) {
                symbol.getBuyForScreen(internalNewOrder.tradeScreen)
            } else {
                symbol.getSellForScreen(internalNewOrder.tradeScreen)
            }
        } else {
            openPrice = internalNewOrder.openPrice
        }

        // Tier 1 is filled for every trailing-stop order. The full progressive flag is checked
        // first and adds tiers 2 and 3; the plain progressive flag adds only tier 2, leaving tier
        // 3 at zero.
        if (internalNewOrder.isTrailingStopOrder) {
            trailingStopTier1Distance = OrderFieldsOperations.getTrailingStopToPipsPoints(internalNewOrder.trailingStopTier1Distance.toDouble(), symbol)

            if (internalNewOrder.isProgressiveTrailingStopOrderFull) {
                trailingStopTier2Distance = OrderFieldsOperations.getTrailingStopToPipsPoints(internalNewOrder.trailingStopTier2Distance.toDouble(), symbol)
                trailingStopTier3Distance = OrderFieldsOperations.getTrailingStopToPipsPoints(internalNewOrder.trailingStopTier3Distance.toDouble(), symbol)
            } else if (internalNewOrder.isProgressiveTrailingStopOrder) {
                trailingStopTier2Distance = OrderFieldsOperations.getTrailingStopToPipsPoints(internalNewOrder.trailingStopTier2Distance.toDouble(), symbol)
            }
        }

        // The trigger price is passed as stored, while the pullback trailing stop goes through the
        // same pips/points conversion as the tiers.
        if (internalNewOrder.isPullbackOrder) {
            pullbackPrice = internalNewOrder.pullbackTriggerPrice
            pullbackTrailingStop = OrderFieldsOperations.getTrailingStopToPipsPoints(internalNewOrder.pullbackTrailingStop.toDouble(), symbol)
        }

        // A new snapshot object is posted on each refresh, even when none of its values have
        // changed.
        orderConfirmationDataLiveData.postValue(NewModifyOrderConfirmationDataUpdate(symbol, openPrice, volume, takeProfit, stopLoss,
            trailingStopTier1Distance, trailingStopTier2Distance, trailingStopTier3Distance,
            pullbackPrice, pullbackTrailingStop, expirationDate))
    }

    /**
     * Carries no data; a new instance is posted each time a dismiss is needed.
     */
    class NewModifyOrderConfirmationDismissAction

    /**
     * A plain class without value equality, so observers cannot tell repeated snapshots apart by
     * equals.
     */
    class NewModifyOrderConfirmationDataUpdate(val symbol: Symbol, val openPrice: BigDecimal,
                                               val volume: BigDecimal, val takeProfit: BigDecimal,
                                               val stopLoss: BigDecimal,
                                               val trailingStopTier1Distance: BigDecimal,
                                               val trailingStopTier2Distance: BigDecimal,
                                               val trailingStopTier3Distance: BigDecimal,
                                               val pullbackTriggerPrice: BigDecimal,
                                               val pullbackTrailingStop: BigDecimal,
                                               val expirationDate: Long)

    /**
     * Posted only when the event's trade screen matches the stored order's.
     */
    class NewModifyActionButtonState(val enabled: Boolean)
}
