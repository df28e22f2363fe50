/*
 * Backs a confirmation dialog for closing or deleting orders. Callers store the selected order ids
 * and an optional partial-close lot size. Totals of PNL and lots are then computed on demand from
 * OrderManager's position orders. Construction subscribes to account and order events, and each
 * handler posts either a UI refresh or a dismiss action to LiveData. Activated, closed, deleted
 * and canceled order events dismiss the dialog only when they concern the single selected order.
 * All subscriptions are disposed in onCleared.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.CanceledOrderEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.managers.OrderManager

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

import javax.inject.Inject

class CloseDeleteOrderConfirmationDialogViewModel @Inject constructor(val orderManager: OrderManager) : ViewModel() {

    private var updatedAccountSubscription: Disposable? = null
    private var openedOrderSubscription: Disposable? = null
    private var activatedOrderSubscription: Disposable? = null
    private var closedOrderSubscription: Disposable? = null
    private var deletedOrderSubscription: Disposable? = null
    private var canceledOrderSubscription: Disposable? = null

    /**
     * Empty until storeSelectedOrderIds is called, and every getter that uses first() throws
     * NoSuchElementException while it is empty.
     */
    var selectedOrderIds = longArrayOf()

    /**
     * Kept as a Double and converted through its string form whenever a BigDecimal is needed.
     */
    var partialCloseLots: Double = 0.0

    val updateUILiveData = MutableLiveData<CloseDeleteOrderConfirmationUpdateUIAction>()
    val dismissLiveData = MutableLiveData<CloseDeleteOrderConfirmationDismissAction>()

    init {
        setupListeners()
    }

    fun storeSelectedOrderIds(newList: LongArray) {
        selectedOrderIds = newList
    }

    fun storePartialCloseLots(lots: Double) {
        partialCloseLots = lots
    }

    fun getPartialClosePositionLots(): BigDecimal {
        // Building from the string keeps the decimal as printed: 0.1 becomes exactly 0.1, whereas
        // BigDecimal(0.1) would carry the binary expansion 0.1000000000000000055...
        return BigDecimal(partialCloseLots.toString())
    }

    fun getSelectedPositionOrdersSize(): Int {
        return selectedOrderIds.size
    }

    fun getSelectedPositionOrdersSymbolId(): String {
        // Only the first selected order's symbol is used, and an id OrderManager no longer knows
        // yields the empty string.
        val orderId = selectedOrderIds.first()
        val order = orderManager.get(orderId)
        return order?.symbolId ?: String.EMPTY
    }

    fun getSelectedPositionOrdersOrderId(): Long {
        return selectedOrderIds.first()
    }

    /**
     * Sums pnl over every position order regardless of selection, and an empty list gives zero.
     */
    fun getAllPositionOrdersPNL(): BigDecimal {
        var amount = BigDecimal.valueOf(0)
        orderManager.positionOrders.forEach {
            amount += it.pnl
        }
        return amount
    }

    fun getAllProfitablePositionOrdersPNL(): BigDecimal {
        return orderManager.getPositionOrdersOnlyProfitable().profit
    }

    fun getAllLosingPositionOrdersPNL(): BigDecimal {
        return orderManager.getPositionOrdersOnlyLosing().profit
    }

    /**
     * Keeps position orders whose symbol matches the first selected order's symbol, ignoring case,
     * and looks that symbol up again for each order. Example: with orders on the same symbol at
     * pnl 5 and -2, plus one on another symbol at 3, the result is 3.
     */
    fun getNetAllPositionOrdersPNL(): BigDecimal {
        var amount = BigDecimal.valueOf(0)
        orderManager.positionOrders
                .filter { it.symbolId.equals(getSelectedPositionOrdersSymbolId(), true) }
                .forEach {
            amount += it.pnl
        }
        return amount
    }

    fun getSelectedPositionOrdersPNL(): BigDecimal {
        var amount = BigDecimal.valueOf(0)
        // Selected ids missing from the position orders add nothing, and contains scans the whole
        // array for each position.
        orderManager.positionOrders.filter { selectedOrderIds.contains(it.id) }.forEach {
            amount += it.pnl
        }
        return amount
    }

    fun getSelectedPositionOrdersLots(): BigDecimal {
        var numOfLots = BigDecimal.valueOf(0)
        orderManager.positionOrders.filter { selectedOrderIds.contains(it.id) }.forEach {
                numOfLots += it.lots
        }
        return numOfLots
    }

    fun getPartialClosePositionOrderPNL(): BigDecimal {
        // Returns zero rather than failing when the first selected order is already gone, for
        // example after it was closed.
        val orderId = selectedOrderIds.first()
        val order = orderManager.get(orderId)
            ?: return BigDecimal.ZERO

        return order.calculatePartialCloseProfit(
                BigDecimal(partialCloseLots.toString())
        )
    }

    private fun setupListeners() {
        // Disposes earlier subscriptions so a repeated setup cannot leave duplicate listeners. On
        // the first call every field is still null, so nothing is disposed.
        clearListeners()

        // Update UI with new updates as they are received
        updatedAccountSubscription = AccountRxBus.listen(UpdatedAccountEvent::class.java).observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).filter { it.updateType == AccountUpdateType.ALL || it.updateType == AccountUpdateType.BALANCE_RELATED }.subscribe {
            handleAccountUpdateReceived(it)
        }

        openedOrderSubscription = OrderRxBus.listen(OpenedOrderEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe {
            handleOpenedOrderUpdate(it)
        }

        activatedOrderSubscription = OrderRxBus.listen(ActivatedOrderEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe {
            handleActivatedOrderUpdate(it)
        }

        closedOrderSubscription = OrderRxBus.listen(ClosedOrderEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe {
            handleClosedOrderUpdate(it)
        }

        deletedOrderSubscription = OrderRxBus.listen(DeletedOrderEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe {
            handleDeletedOrderUpdate(it)
        }

        canceledOrderSubscription = OrderRxBus.listen(CanceledOrderEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe {
            handleCanceledOrderUpdate(it)
        }
    }

    private fun clearListeners() {
        updatedAccountSubscription?.dispose()
        activatedOrderSubscription?.dispose()
        openedOrderSubscription?.dispose()
        closedOrderSubscription?.dispose()
        deletedOrderSubscription?.dispose()
        canceledOrderSubscription?.dispose()
    }

    private fun handleAccountUpdateReceived(event: UpdatedAccountEvent) {
        // postValue is used because subscribers run on computation threads. LiveData may merge
        // rapid posts into one delivery, which is harmless for a plain refresh signal.
        updateUILiveData.postValue(CloseDeleteOrderConfirmationUpdateUIAction())
    }

    private fun handleOpenedOrderUpdate(openedOrderEvent: OpenedOrderEvent) {
        updateUILiveData.postValue(CloseDeleteOrderConfirmationUpdateUIAction())
    }

    private fun handleActivatedOrderUpdate(activatedOrderEvent: ActivatedOrderEvent) {
        updateOrDismissOnUpdate(activatedOrderEvent.order.id)
    }

    private fun handleClosedOrderUpdate(closedOrderEvent: ClosedOrderEvent) {
        updateOrDismissOnUpdate(closedOrderEvent.order.id)
    }

    private fun handleDeletedOrderUpdate(deletedOrderEvent: DeletedOrderEvent) {
        updateOrDismissOnUpdate(deletedOrderEvent.order.id)
    }

    private fun handleCanceledOrderUpdate(cancelOrderEvent: CanceledOrderEvent) {
        updateOrDismissOnUpdate(cancelOrderEvent.order.id)
    }

    private fun updateOrDismissOnUpdate(orderId: Long) {
        // The dialog dismisses only when it targets exactly this one order. With ids [7, 9]
        // selected, closing order 7 only refreshes the UI.
        if (selectedOrderIds.size == 1 && selectedOrderIds.first() == orderId) {
            dismissLiveData.postValue(CloseDeleteOrderConfirmationDismissAction())
        } else {
            updateUILiveData.postValue(CloseDeleteOrderConfirmationUpdateUIAction())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the bus callbacks from posting into LiveData after the ViewModel is cleared.
        clearListeners()
    }

    /**
     * A payload-free marker, and each post creates a new instance.
     */
    class CloseDeleteOrderConfirmationDismissAction {}

    class CloseDeleteOrderConfirmationUpdateUIAction {}
}
