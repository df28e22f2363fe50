/*
 * Tracks whether any pending orders exist so the delete-pending-orders dialog can enable or
 * disable its item. On creation it subscribes to four order events on OrderRxBus and two
 * application events on GlobalRxBus. Each event recomputes availability from OrderManager and
 * posts the result to LiveData, which the fragment observes. The subscriptions live as long as the
 * view model and are disposed in onCleared.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_orders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.CanceledOrderEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.events.UpdatedPendingOrdersEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.managers.OrderManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Receives OrderManager through constructor injection; all availability answers come from its
 * pending order list.
 */
class TradesDeletePendingOrdersViewModel @Inject constructor(val orderManager: OrderManager) : ViewModel() {

    /**
     * Written only through postValue from computation threads; the fragment reads it through the
     * public getter.
     */
    private val updatePendingOrdersAvailableLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val ifPendingOrdersAreAvailableLiveData: MutableLiveData<Boolean>
        get() = updatePendingOrdersAvailableLiveData

    private var activatedOrderSubscription: Disposable? = null
    private var openedOrderSubscription: Disposable? = null
    private var canceledOrderSubscription: Disposable? = null
    private var updatedPendingOrdersSubscription: Disposable? = null
    private var refreshApplicationDataSubscription: Disposable? = null
    private var applicationReloadedSubscription: Disposable? = null

    init {
        setupListeners()
    }

    /**
     * Computed fresh on every read rather than cached, so it reflects the order list at the moment
     * of the call, for example true when one grouped pending order exists and false when the list
     * is empty.
     */
    val arePendingOrdersAvailable: Boolean
        get() {
            return !orderManager.getPendingOrdersWithGroup().isEmpty()
        }

    /*
    * setup listeners
    * */
    private fun setupListeners() {
        // Disposes any existing subscriptions before creating new ones so a repeated call does not
        // leave duplicate listeners; on the first call from init all fields are still null and
        // nothing happens.
        clearListeners()
        // Every event handler runs on the computation scheduler, which is why results must be
        // posted rather than set on the LiveData.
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
        canceledOrderSubscription = OrderRxBus.listen(CanceledOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleCanceledOrderUpdate()
            }
        updatedPendingOrdersSubscription = OrderRxBus.listen(UpdatedPendingOrdersEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleUpdatedPendingOrdersUpdate()
            }
        // Application-wide refresh and reload events also trigger a recount, since the order list
        // may have been replaced.
        refreshApplicationDataSubscription = GlobalRxBus.listen(RefreshApplicationDataEvent::class.java).observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).subscribe {
            handleRefreshApplicationData()
        }
        applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java).observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).subscribe {
            handleApplicationReloaded()
        }
    }

    private fun handleActivatedOrderUpdate() {
        // postValue is used because this runs off the main thread; if several values are posted
        // before the main thread runs, only the last one reaches observers.
        updatePendingOrdersAvailableLiveData.postValue(arePendingOrdersAvailable)
    }

    private fun handleOpenedOrderUpdate() {
        updatePendingOrdersAvailableLiveData.postValue(arePendingOrdersAvailable)
    }

    private fun handleCanceledOrderUpdate() {
        updatePendingOrdersAvailableLiveData.postValue(arePendingOrdersAvailable)
    }

    private fun handleUpdatedPendingOrdersUpdate() {
        updatePendingOrdersAvailableLiveData.postValue(arePendingOrdersAvailable)
    }

    private fun handleRefreshApplicationData() {
        updatePendingOrdersAvailableLiveData.postValue(arePendingOrdersAvailable)
    }

    private fun handleApplicationReloaded() {
        updatePendingOrdersAvailableLiveData.postValue(arePendingOrdersAvailable)
    }

    /**
     * Safe calls skip subscriptions that were never created; disposing an already disposed
     * subscription has no effect.
     */
    private fun clearListeners() {
        activatedOrderSubscription?.dispose()
        openedOrderSubscription?.dispose()
        canceledOrderSubscription?.dispose()
        updatedPendingOrdersSubscription?.dispose()
        refreshApplicationDataSubscription?.dispose()
        applicationReloadedSubscription?.dispose()
    }

    /**
     * Disposes all six subscriptions so the bus no longer holds this view model once its owner is
     * gone.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }
}
