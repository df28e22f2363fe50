/*
 * Keeps a live summary of the account's open position orders for the close-positions dialog. Seven
 * event-bus subscriptions, for order, account and app-wide events, all lead to the same full
 * recompute. Each recompute reads the current tradable, profitable and losing orders from
 * OrderManager, builds a CloseDialogActions and posts it to a single LiveData. Subscriptions start
 * in init and are disposed in onCleared, so updates flow for as long as the ViewModel lives.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_positions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.events.UpdatedPositionOrdersEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.models.CloseDialogActions
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.managers.OrderManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import javax.inject.Inject

class TradesClosePositionOrdersDialogViewModel @Inject constructor(
    val orderManager: OrderManager
) : ViewModel() {

    /**
     * Holds the latest summary for the dialog. Every writer uses postValue, so handlers on
     * computation threads and on the main thread can both update it, and observers see the newest
     * value on the main thread.
     */
    val updatedTradePositionsStateAndProfitLiveData = MutableLiveData<CloseDialogActions>()

    private var activatedOrderSubscription: Disposable? = null
    private var openedOrderSubscription: Disposable? = null
    private var closedOrderSubscription: Disposable? = null
    private var updatedPositionOrdersSubscription: Disposable? = null
    private var refreshApplicationDataSubscription: Disposable? = null
    private var getAccountDetailsSubscription: Disposable? = null
    private var applicationReloadedSubscription: Disposable? = null

    /**
     * Subscribing at construction means the dialog gets updates without calling any start method.
     */
    init {
        setupListeners()
    }

    private fun setupListeners() {
        // Disposes any earlier subscriptions first, so a repeated setup can't leave duplicate
        // handlers. When called from init every field is still null, so this does nothing.
        clearListeners()
        // The four order events ignore their payload and run on the computation scheduler. Each
        // one triggers a full recompute instead of an incremental change.
        activatedOrderSubscription = OrderRxBus.listen(ActivatedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleActivatedOrderUpdate()
            }
        openedOrderSubscription = OrderRxBus.listen(OpenedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleOpenedOrderUpdate()
            }
        closedOrderSubscription = OrderRxBus.listen(ClosedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleClosedOrderUpdate()
            }
        updatedPositionOrdersSubscription = OrderRxBus.listen(UpdatedPositionOrdersEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleUpdatedPositionOrdersUpdate()
            }
        // The account event is delivered on the main thread. Its payload is needed here because
        // the handler filters on updateType.
        getAccountDetailsSubscription = AccountRxBus.listen(UpdatedAccountEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                handleAccountDetailsReceived(it)
            }
        // For the two global events, subscribeOn and observeOn are listed in the other order. Both
        // name the computation scheduler, so the handler still runs there.
        refreshApplicationDataSubscription = GlobalRxBus.listen(RefreshApplicationDataEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe {
                handleRefreshApplicationData()
            }
        applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe {
                handleApplicationReloaded()
            }
    }

    private fun handleActivatedOrderUpdate() {
        updatedTradePositionsStateAndProfitLiveData.postValue(getAllPositionOrdersStateAndProfit())
    }

    private fun handleOpenedOrderUpdate() {
        updatedTradePositionsStateAndProfitLiveData.postValue(getAllPositionOrdersStateAndProfit())
    }

    private fun handleClosedOrderUpdate() {
        updatedTradePositionsStateAndProfitLiveData.postValue(getAllPositionOrdersStateAndProfit())
    }

    private fun handleUpdatedPositionOrdersUpdate() {
        updatedTradePositionsStateAndProfitLiveData.postValue(getAllPositionOrdersStateAndProfit())
    }

    private fun handleAccountDetailsReceived(updatedAccountEvent: UpdatedAccountEvent) {
        // Only balance-related or full account updates can change order profit figures. Other
        // update types leave the posted summary as it is.
        if (updatedAccountEvent.updateType == AccountUpdateType.BALANCE_RELATED || updatedAccountEvent.updateType == AccountUpdateType.ALL) {
            updatedTradePositionsStateAndProfitLiveData.postValue(getAllPositionOrdersStateAndProfit())
        }
    }

    private fun handleRefreshApplicationData() {
        updatedTradePositionsStateAndProfitLiveData.postValue(getAllPositionOrdersStateAndProfit())
    }

    private fun handleApplicationReloaded() {
        updatedTradePositionsStateAndProfitLiveData.postValue(getAllPositionOrdersStateAndProfit())
    }

    /**
     * Builds the summary from OrderManager's current lists. Total profit and total loss come from
     * the profitable and losing groups' profit fields, total PnL is summed over every tradable
     * order, and the count is the number of tradable orders. This method is public, so the dialog
     * can also call it directly for an initial value.
     */
    fun getAllPositionOrdersStateAndProfit(): CloseDialogActions {
        if (orderManager.getPositionOrdersOnlyTradable().isEmpty().not()) {
            val totalProfit = orderManager.getPositionOrdersOnlyProfitable().profit
            val totalLoss = orderManager.getPositionOrdersOnlyLosing().profit
            // For example, tradable orders with pnl 5 and -3 give a totalPnL of 2 and a
            // totalOrders of 2.
            val totalPnL = orderManager.getPositionOrdersOnlyTradable().sumOf { it.pnl }
            val totalOrders = orderManager.getPositionOrdersOnlyTradable().size
            return CloseDialogActions(totalProfit, totalLoss, totalPnL, totalOrders)
        }
        // With no tradable orders, the summary is three zeros scaled with scaleToPnl, so they keep
        // the same scale as real PnL values, and a count of 0.
        return CloseDialogActions(
            BigDecimal.ZERO.scaleToPnl(),
            BigDecimal.ZERO.scaleToPnl(),
            BigDecimal.ZERO.scaleToPnl(),
            0
        )
    }

    /**
     * The fields are not reset to null. A later dispose on an already disposed subscription does
     * nothing, so repeated clears are harmless.
     */
    private fun clearListeners() {
        activatedOrderSubscription?.dispose()
        openedOrderSubscription?.dispose()
        closedOrderSubscription?.dispose()
        updatedPositionOrdersSubscription?.dispose()
        getAccountDetailsSubscription?.dispose()
        applicationReloadedSubscription?.dispose()
        refreshApplicationDataSubscription?.dispose()
    }

    /**
     * Stops all seven subscriptions when the ViewModel is cleared, so bus events no longer post to
     * a LiveData that nothing observes.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }
}
