/*
 * Base ViewModel for trade and order lists that listens to order and application events on Rx
 * buses and turns them into LiveData for the screen. Order activations, openings and deletions
 * each rebuild the grouped list through the subclass's getOrdersWithGroup and post it as a
 * TradesListAction. Order errors post an OrderError, and reload and refresh events post the login
 * state only when it changes. Subscriptions are held in Disposable fields, replaced by
 * setupListeners and disposed by clearListeners, which onCleared also calls; construction starts a
 * background subscription refresh.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import atplatform.idl.ATPlatformCommon

import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.OrderNewModifyCloseErrorEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.models.Trades
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class TradesOrdersBaseViewModel(
    val orderManager: OrderManager,
    val subscribingManager: SubscribingManager,
    val accountManager: AccountManager
) : ViewModel() {

    /**
     * Protected so subclasses that override setupListeners or clearListeners can still reach these
     * two handles.
     */
    protected var activatedOrderSubscription: Disposable? = null
    protected var openedOrderSubscription: Disposable? = null
    private var deletedOrderSubscription: Disposable? = null
    private var errorSubscription: Disposable? = null
    private var applicationReloadedSubscription: Disposable? = null
    private var refreshApplicationDataSubscription: Disposable? = null

    // Trades list wrapper
    protected val tradesListLiveData = MutableLiveData<TradesListAction>()

    /**
     * Exposes the mutable list LiveData to observers as read-only.
     */
    fun getTradesListLiveData(): LiveData<TradesListAction> = tradesListLiveData

    // Account state wrapper
    private val mutableAccountStateLiveData = MutableLiveData<Boolean>()
    val accountStateLiveData: LiveData<Boolean> = mutableAccountStateLiveData

    private val mutableErrorLiveData = MutableLiveData<OrderError>()
    val errorLiveData: LiveData<OrderError> = mutableErrorLiveData

    /**
     * Seeded from accountManager at construction, then changed only by the refresh and reload
     * handlers, which compare each event against it.
     */
    private var shouldShowAccountInformation = accountManager.isLoggedIn

    init {
        refreshOrderSubscriptions()
    }

    private fun refreshOrderSubscriptions() {
        // Runs on the IO dispatcher inside viewModelScope, so the refresh is cancelled if the
        // ViewModel is cleared before it finishes.
        viewModelScope.launch(Dispatchers.IO) {
            subscribingManager.refreshSubscriptions()
        }
    }

    fun showAccountInformation(): Boolean {
        return shouldShowAccountInformation
    }

    fun isTradingEnabledOnlyThroughZenviaChat(): Boolean {
        return accountManager.account.isTradingEnabledOnlyThroughZenviaChat
    }

    /**
     * Disposes every bus subscription so the handlers stop posting once the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    /**
     * Called from computation threads by each order handler to build the list that gets posted.
     */
    abstract fun getOrdersWithGroup(): CopyOnWriteArrayList<Trades>
    abstract fun removeOrder(orderId: Long, onlyGet: Boolean): LightStreamerMessage?

    protected open fun setupListeners() {
        // Disposing the earlier handles first means a repeated setupListeners call replaces
        // subscriptions instead of stacking them, so one event is not handled twice.
        clearListeners()
        // listener for orders
        activatedOrderSubscription = OrderRxBus
            .listen(ActivatedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                // Runs on a computation thread, which is why the handlers use postValue rather
                // than setValue.
                handleActivatedOrderUpdate(it)
            }
        openedOrderSubscription = OrderRxBus
            .listen(OpenedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleOpenedOrderUpdate(it)
            }
        deletedOrderSubscription = OrderRxBus
            .listen(DeletedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleDeletedOrderUpdate(it)
            }
        // Unlike the order streams, errors are observed on the main thread.
        errorSubscription = OrderRxBus
            .listen(OrderNewModifyCloseErrorEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                handleOrderErrorReceived(it)
            }
        refreshApplicationDataSubscription = GlobalRxBus.listen(RefreshApplicationDataEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe {
                handleRefreshApplicationData(it)
            }
        applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe {
                handleApplicationReloaded(it)
            }
    }

    /**
     * isNewItemAdded is always true for an activation.
     */
    protected open fun handleActivatedOrderUpdate(event: ActivatedOrderEvent) {
        // postValue keeps only the latest pending value, so a burst of events before the main
        // thread runs delivers just the last list.
        tradesListLiveData.postValue(
            TradesListAction(
                getOrdersWithGroup(),
                event.order.isPosition,
                true
            )
        )
    }

    protected open fun handleOpenedOrderUpdate(event: OpenedOrderEvent) {
        // Comparing ordinals, a SERVER_OPEN_PARTIAL opening posts isNewItemAdded as false, while
        // any other transaction type posts true.
        tradesListLiveData.postValue(
            TradesListAction(
                getOrdersWithGroup(),
                event.order.isPosition,
                event.order.transactionType.ordinal != ATPlatformCommon.OrderTransactionTypeProto.SERVER_OPEN_PARTIAL.ordinal
            )
        )
    }

    /**
     * Deletions leave isNewItemAdded at its default of false.
     */
    protected open fun handleDeletedOrderUpdate(event: DeletedOrderEvent) {
        tradesListLiveData.postValue(
            TradesListAction(
                getOrdersWithGroup(),
                event.order.isPosition
            )
        )
    }

    private fun handleOrderErrorReceived(event: OrderNewModifyCloseErrorEvent) {
        mutableErrorLiveData.postValue(
            OrderError(
                event.errorCodeProto
            )
        )
    }

    private fun handleRefreshApplicationData(event: RefreshApplicationDataEvent) {
        // Example: with true stored and an event carrying false, false is stored and posted; a
        // second false event posts nothing.
        if (shouldShowAccountInformation != event.isLoggedIn) {
            shouldShowAccountInformation = event.isLoggedIn
            mutableAccountStateLiveData.postValue(shouldShowAccountInformation)
        }
    }

    private fun handleApplicationReloaded(event: ApplicationReloadedEvent) {
        // Uses the same change check as the refresh handler, so repeated reloads with an unchanged
        // login state stay silent.
        if (shouldShowAccountInformation != event.isLoggedIn) {
            shouldShowAccountInformation = event.isLoggedIn
            mutableAccountStateLiveData.postValue(shouldShowAccountInformation)
        }
    }

    /**
     * Null handles, left when setupListeners never ran, are skipped; disposing does not reset the
     * fields to null.
     */
    protected open fun clearListeners() {
        activatedOrderSubscription?.dispose()
        openedOrderSubscription?.dispose()
        deletedOrderSubscription?.dispose()
        errorSubscription?.dispose()
        applicationReloadedSubscription?.dispose()
        refreshApplicationDataSubscription?.dispose()
    }

    /**
     * Carries the error code from an OrderNewModifyCloseErrorEvent to errorLiveData observers.
     */
    class OrderError(val errorCodeProto: ATPlatformCommon.ErrorCodeProto)

    /**
     * list is the collection returned by getOrdersWithGroup, which is not copied here; isPosition
     * comes from the order in the triggering event.
     */
    class TradesListAction(
        val list: List<Trades>,
        val isPosition: Boolean,
        val isNewItemAdded: Boolean = false
    )
}
