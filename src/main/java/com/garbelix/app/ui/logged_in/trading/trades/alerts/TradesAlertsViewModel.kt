/*
 * Keeps a list of price alerts for a screen and refreshes it whenever the price alerts bus reports
 * a change. Five bus subscriptions are opened when the view model is built and disposed in
 * onCleared. Each subscription ignores what its event carries: it re-reads the full alert list
 * from PriceAlertsManager, converts every proto to a PriceAlert and posts the result to a LiveData
 * the UI observes. Deletes only go to the manager, so any visible change has to come back through
 * the bus. getPriceAlerts and getPriceAlertsCount read the manager synchronously instead of
 * waiting for an event.
 */
package com.garbelix.app.ui.logged_in.trading.trades.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.events.CreatedPriceAlertEvent
import com.garbelix.app.io.events.DeletedPriceAlertEvent
import com.garbelix.app.io.events.ReceivedPriceAlertEvent
import com.garbelix.app.io.events.UpdatedActivePriceAlertsEvent
import com.garbelix.app.io.events.UpdatedPriceAlertEvent
import com.garbelix.app.io.rx_bus.PriceAlertsRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.PriceAlertsManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.ArrayList
import javax.inject.Inject

class TradesAlertsViewModel @Inject constructor(
    private val priceAlertsManager: PriceAlertsManager,
    private val accountManager: AccountManager
):ViewModel() {
    /**
     * Handles for the five bus subscriptions, kept so that clearListeners can dispose each one.
     */
    private var createdPriceAlertSubscription: Disposable? = null
    private var updatedPriceAlertSubscription: Disposable? = null
    private var deletedPriceAlertSubscription: Disposable? = null
    private var receivedPriceAlertSubscription: Disposable? = null
    private var updatedActivePriceAlertSubscription: Disposable? = null
    /**
     * Written only through postValue from io threads and exposed read-only by
     * getAlertsListLiveData; it holds no value until the first bus event is handled.
     */
    private var alertsListLiveData: MutableLiveData<List<PriceAlert>> = MutableLiveData()

    init {
        setupListeners()
    }

    /**
     * Disposing here stops bus callbacks from posting into the LiveData of a view model that is
     * gone.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    fun isTradeConfirmationEnabled(): Boolean {
        return accountManager.account.isTradeConfirmationEnabled
    }

    /**
     * Does not touch alertsListLiveData itself; the shown list changes only when one of the bus
     * events is handled.
     */
    fun deletePriceAlert(alertId: Long) {
        priceAlertsManager.deletePriceAlert(alertId)
    }

    fun deleteAllPriceAlerts() {
        priceAlertsManager.deleteAllPriceAlerts()
    }

    private fun setupListeners() {
        // Disposes any earlier subscriptions first, so calling this twice does not leave duplicate
        // listeners posting the same list.
        clearListeners()

        // Events are observed on the io scheduler, so the handlers run off the main thread; that
        // is why they publish with postValue.
        createdPriceAlertSubscription = PriceAlertsRxBus.listen(CreatedPriceAlertEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                handleCreatePriceAlertEventReceived(it)
            }
        updatedPriceAlertSubscription = PriceAlertsRxBus.listen(UpdatedPriceAlertEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                handleUpdatedPriceAlertEventReceived(it)
            }
        deletedPriceAlertSubscription = PriceAlertsRxBus.listen(DeletedPriceAlertEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                handleDeletedPriceAlertEventReceived(it)
            }
        receivedPriceAlertSubscription = PriceAlertsRxBus.listen(ReceivedPriceAlertEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                handleReceivedPriceAlertEventReceived(it)
            }
        updatedActivePriceAlertSubscription = PriceAlertsRxBus.listen(UpdatedActivePriceAlertsEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                handleUpdatedActivePriceAlertEventReceived(it)
            }
    }

    /**
     * The event is unused, as in all five handlers: the whole list is rebuilt from the manager, so
     * it reflects the manager's state when the handler runs, not the event payload.
     */
    private fun handleCreatePriceAlertEventReceived(createdPriceAlertEvent: CreatedPriceAlertEvent) {
        val newList = getPriceAlertsList(priceAlertsManager.priceAlertsAsList)
        alertsListLiveData.postValue(newList)
    }

    private fun handleUpdatedPriceAlertEventReceived(updatedPriceAlertEvent: UpdatedPriceAlertEvent) {
        val newList = getPriceAlertsList(priceAlertsManager.priceAlertsAsList)
        alertsListLiveData.postValue(newList)
    }

    private fun handleDeletedPriceAlertEventReceived(deletedPriceAlertEvent: DeletedPriceAlertEvent) {
        val newList = getPriceAlertsList(priceAlertsManager.priceAlertsAsList)
        alertsListLiveData.postValue(newList)
    }

    private fun handleReceivedPriceAlertEventReceived(receivedPriceAlertEvent: ReceivedPriceAlertEvent) {
        val newList = getPriceAlertsList(priceAlertsManager.priceAlertsAsList)
        alertsListLiveData.postValue(newList)
    }

    private fun handleUpdatedActivePriceAlertEventReceived(updatedActivePriceAlertEvent: UpdatedActivePriceAlertsEvent) {
        val newList = getPriceAlertsList(priceAlertsManager.priceAlertsAsList)
        alertsListLiveData.postValue(newList)
    }

    /**
     * Maps protos one to one in input order, and an empty input gives an empty list. The price is
     * rebuilt from the value's string form. The expiration timestamp is copied unchanged, and the
     * list item shows 0 as text_gtc instead of a date.
     */
    private fun getPriceAlertsList(alertsList: List<ATPlatformPriceAlerts.PriceAlertProto>): List<PriceAlert> {
        val priceAlertList: MutableList<PriceAlert> = ArrayList()
        for (priceAlert in alertsList) {
            val singlePriceAlert = PriceAlert(
                alertId = priceAlert.id,
                symbolId = priceAlert.symbolId,
                price = priceAlert.value.toString().toBigDecimal(),
                expirationDate = priceAlert.expirationTimestamp,
            )
            priceAlertList.add(singlePriceAlert)
        }
        return priceAlertList
    }

    fun getPriceAlerts(): List<PriceAlert> {
        return getPriceAlertsList(priceAlertsManager.priceAlertsAsList)
    }

    /**
     * Counts the manager's raw proto list without building PriceAlert objects.
     */
    fun getPriceAlertsCount(): Int {
        return priceAlertsManager.priceAlertsAsList.size
    }

    /**
     * Fields still null before setupListeners ran are skipped by the safe calls; the fields are
     * not reset after disposal.
     */
    private fun clearListeners() {
        createdPriceAlertSubscription?.dispose()
        updatedPriceAlertSubscription?.dispose()
        deletedPriceAlertSubscription?.dispose()
        receivedPriceAlertSubscription?.dispose()
        updatedActivePriceAlertSubscription?.dispose()
    }

    fun getAlertsListLiveData(): LiveData<List<PriceAlert>> = alertsListLiveData

    /**
     * Plain value holder for one row; getPriceAlertsList sets every field, so the defaults only
     * matter to other callers.
     */
    class PriceAlert(
        val alertId: Long = 0L,
        val symbolId: String = "",
        val price: BigDecimal = BigDecimal.ZERO,
        val expirationDate: Long = 0
    )
}
