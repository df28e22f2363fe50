/*
 * Keeps an in-memory view of the account's price alerts, keyed by alert id, and keeps it in step
 * with the server. Requests such as create, update and delete go out through message objects. The
 * map changes later, when matching notification events arrive on PriceAlertsRxBus and
 * setupListeners hands them to the private handlers. Each handler edits the map, posts a follow-up
 * event on the same bus and, for some events, shows a stacked notification. Handlers run on the
 * computation scheduler, so the map is read and written from several threads.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.events.CreatedPriceAlertEvent
import com.garbelix.app.io.events.DeletedPriceAlertEvent
import com.garbelix.app.io.events.ReceivedPriceAlertEvent
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.events.UpdatedActivePriceAlertsEvent
import com.garbelix.app.io.events.UpdatedPriceAlertEvent
import com.garbelix.app.io.ls.events.CreatePriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.events.DeletePriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetActivePriceAlertsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetInactivePriceAlertsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetPriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.events.ReceivedPriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdatePriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.message.price_alerts.CreatePriceAlertMessage
import com.garbelix.app.io.ls.message.price_alerts.DeletePriceAlertMessage
import com.garbelix.app.io.ls.message.price_alerts.UpdatePriceAlertMessage
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.PriceAlertsRxBus
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.concurrent.ConcurrentSkipListMap
import org.joda.time.DateTime

class PriceAlertsManager : BaseManager() {
    /**
     * Each Disposable is kept so that setupListeners can tell whether a live subscription for that
     * event type already exists and skip subscribing twice.
     */
    private var getInactivePriceAlertsSubscription: Disposable? = null
    private var getActivePriceAlertsSubscription: Disposable? = null
    private var createPriceAlertSubscription: Disposable? = null
    private var updatePriceAlertSubscription: Disposable? = null
    private var deletePriceAlertSubscription: Disposable? = null
    private var getPriceAlertSubscription: Disposable? = null
    private var receivedPriceAlertSubscription: Disposable? = null

    /**
     * The create, update, delete, single-alert and triggered-alert handlers set this to true. This
     * class never sets it back to false.
     */
    var hasChangesToSaveInCache = false

    /**
     * Looked up through the Hilt entry point on first access, not when the manager is built.
     */
    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.PriceAlertsEntryPoint::class.java).symbolManager
    }
    val navigationManager: NavigationManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.PriceAlertsEntryPoint::class.java).navigationManager
    }

    /**
     * A concurrent sorted map is used because handlers write to it from computation-pool threads
     * while other code reads it. The comparator sorts ids in ascending order.
     */
    val priceAlertsAsMap = ConcurrentSkipListMap<Long, ATPlatformPriceAlerts.PriceAlertProto>{ id1, id2 -> id1.compareTo(id2) }
    /**
     * Each read copies the current values into a new list in ascending id order. Later changes to
     * the map do not show up in a list that was already returned.
     */
    val priceAlertsAsList: List<ATPlatformPriceAlerts.PriceAlertProto> get() = priceAlertsAsMap.values.toList()

    /**
     * Subscribing here means callers never have to call setupListeners themselves before events
     * can be handled.
     */
    init {
        setupListeners()
    }

    /**
     * Only sends the request. The alert is added to the map when the create notification comes
     * back, in handleCreatePriceAlertReceived.
     */
    fun createPriceAlert(symbolId: String, price: BigDecimal, isHigh: Boolean, dateOfExpiration: DateTime?) {
        CreatePriceAlertMessage(symbolId, price, isHigh, dateOfExpiration).executeNow()
    }

    /**
     * Like create, the map changes only when the update notification is handled.
     */
    fun updatePriceAlert(priceAlertId: Long, symbolId: String, price: BigDecimal, isHigh: Boolean, dateOfExpiration: DateTime?) {
        UpdatePriceAlertMessage(priceAlertId, symbolId, price, isHigh, dateOfExpiration).executeNow()
    }

    fun deletePriceAlert(priceAlertId: Long) {
        // The local entry is removed before the server answers, so havePriceAlert returns false at
        // once. When the delete notification arrives, removing the same id again has no effect.
        priceAlertsAsMap.remove(priceAlertId)
        DeletePriceAlertMessage(priceAlertId).executeNow()
    }

    /**
     * Sends one delete message per id currently in the map, then empties the map. If the map is
     * empty, no messages are sent.
     */
    fun deleteAllPriceAlerts() {
        priceAlertsAsMap.forEach {
            DeletePriceAlertMessage(it.key).executeNow()
        }
        priceAlertsAsMap.clear()
    }

    fun havePriceAlert(priceAlertId: Long): Boolean {
        return priceAlertsAsMap.containsKey(priceAlertId)
    }

    /**
     * The inactive list is used only to remove ids; nothing is added. The refresh event is posted
     * even when the list is empty.
     */
    private fun handleGetInactivePriceAlertsReceived(event: GetInactivePriceAlertsForAccountNotificationMessageEvent) {
        val priceAlerts = event.data.priceAlertsList
        priceAlerts.forEach {
            priceAlertsAsMap.remove(it.id)
        }
        PriceAlertsRxBus.post(UpdatedActivePriceAlertsEvent())
    }

    /**
     * The active list replaces the whole map. If two alerts share an id, the later one overwrites
     * the earlier one.
     */
    private fun handleGetActivePriceAlertsReceived(event: GetActivePriceAlertsForAccountNotificationMessageEvent) {
        val priceAlerts = event.data.priceAlertsList
        priceAlertsAsMap.clear()
        priceAlerts.forEach {
            priceAlertsAsMap[it.id] = it
        }
        PriceAlertsRxBus.post(UpdatedActivePriceAlertsEvent())
    }

    /**
     * The alert is inserted without checking its state. This differs from the update and
     * single-alert handlers, which filter on ACTIVE_PRICE_ALERT_STATE.
     */
    private fun handleCreatePriceAlertReceived(event: CreatePriceAlertNotificationMessageEvent) {
        priceAlertsAsMap[event.data.priceAlert.id] = event.data.priceAlert
        PriceAlertsRxBus.post(CreatedPriceAlertEvent(event.data.priceAlert))
        hasChangesToSaveInCache = true

        // The value is turned into a string, parsed into a BigDecimal and printed again. For a
        // Double such as 1.0E-5 this prints 0.000010 instead of exponent form. A value string that
        // is not numeric would throw NumberFormatException here.
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.PRICE_ALERT)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .setText(
                ResourcesProvider.getString(
                    R.string.text_price_alert_set_for_symbol_at_price_of,
                    event.data.priceAlert.symbolId,
                    event.data.priceAlert.value.toString().toBigDecimal().toString()
                )
            )
            .setTimerType(StackedNotification.TimerType.SHOWN)
            .showOnUiThread()
    }

    private fun handleUpdatePriceAlertReceived(event: UpdatePriceAlertNotificationMessageEvent) {
        // Writing first and then removing a non-active alert means such an alert always ends up
        // missing from the map, even if it was there before.
        priceAlertsAsMap[event.data.priceAlert.id] = event.data.priceAlert
        // Only active alerts are kept in the map
        if (event.data.priceAlert.state != ATPlatformPriceAlerts.PriceAlertStateProto.ACTIVE_PRICE_ALERT_STATE) {
            priceAlertsAsMap.remove(event.data.priceAlert.id)
        }
        // The event is posted and the notification is shown whatever the state is, so an alert
        // that became inactive still shows the "set for symbol" text.
        PriceAlertsRxBus.post(UpdatedPriceAlertEvent(event.data.priceAlert))
        hasChangesToSaveInCache = true

        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.PRICE_ALERT)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .setText(
                ResourcesProvider.getString(
                    R.string.text_price_alert_set_for_symbol_at_price_of,
                    event.data.priceAlert.symbolId,
                    event.data.priceAlert.value.toString().toBigDecimal().toString()
                )
            )
            .setTimerType(StackedNotification.TimerType.SHOWN)
            .showOnUiThread()
    }

    /**
     * A confirmed delete updates the map, the cache flag and listeners, but shows no notification.
     */
    private fun handleDeletePriceAlertReceived(event: DeletePriceAlertNotificationMessageEvent) {
        priceAlertsAsMap.remove(event.data.priceAlert.id)
        hasChangesToSaveInCache = true
        PriceAlertsRxBus.post(DeletedPriceAlertEvent(event.data.priceAlert))
    }

    /**
     * Only active alerts are stored, as in the update handler.
     */
    private fun handleGetPriceAlertReceived(event: GetPriceAlertNotificationMessageEvent) {
        if (event.data.priceAlert.state == ATPlatformPriceAlerts.PriceAlertStateProto.ACTIVE_PRICE_ALERT_STATE) {
            priceAlertsAsMap[event.data.priceAlert.id] = event.data.priceAlert
        } else {
            priceAlertsAsMap.remove(event.data.priceAlert.id)
        }
        // Both the active and the non-active path mark the cache and post the update event.
        hasChangesToSaveInCache = true
        PriceAlertsRxBus.post(UpdatedPriceAlertEvent(event.data.priceAlert))
    }

    private fun handleReceivedPriceAlertReceived(event: ReceivedPriceAlertNotificationMessageEvent) {
        // A triggered alert is no longer pending, so it leaves the map before listeners and the
        // notification are told.
        priceAlertsAsMap.remove(event.data.priceAlert.id)
        PriceAlertsRxBus.post(ReceivedPriceAlertEvent(event.data.priceAlert))
        hasChangesToSaveInCache = true

        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.PRICE_ALERT)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .setText(
                ResourcesProvider.getString(
                    R.string.text_symbol_has_reached_your_set_price_level_of,
                    event.data.priceAlert.symbolId,
                    event.data.priceAlert.value.toString().toBigDecimal().toString()
                )
            )
            .setOnViewClickedAction {
                // Opens a new order for the triggered symbol; on tablets the chart is shown as well
                exitTabletFullScreenModeIfNeeded()
                // On a phone there is one navigation controller, so only the order screen opens
                // and the early return skips the chart. On a tablet the order and the chart open
                // on two different tablet controllers.
                if (ResourcesProvider.isPhone()) {
                    this.navigationManager.showNewOrder(getCurrentMainActivity()?.navigationController, event.data.priceAlert.symbolId, -1, true, null)
                    return@setOnViewClickedAction
                }
                this.navigationManager.showNewOrder(getCurrentMainActivity()?.getTabletNavigationController(true), event.data.priceAlert.symbolId, -1, true, null)
                this.navigationManager.showTabletTradingViewTradingChart(getCurrentMainActivity()?.getTabletNavigationController(false), event.data.priceAlert.symbolId)
            }
            .setTimerType(StackedNotification.TimerType.SHOWN)
            .showOnUiThread()
    }

    /**
     * On a tablet, this leaves full-screen mode before the order screen is shown. If
     * getCurrentMainActivity() is null, null is not equal to NONE, so the event is still posted.
     */
    private fun exitTabletFullScreenModeIfNeeded() {
        if (!ResourcesProvider.isPhone()) {
            if (getCurrentMainActivity()?.fullscreenMode != TabletFullScreenMode.NONE) {
                GlobalRxBus.post(ShowHideTabletFullScreenModeEvent(TabletFullScreenMode.NONE))
            }
        }
    }

    /**
     * It is safe to call this more than once. Each block subscribes only when there is no stored
     * subscription or the stored one has been disposed, so a second call does nothing while all
     * seven are live.
     */
    fun setupListeners() {
        // For example, after getInactivePriceAlertsSubscription is disposed, isDisposed is true
        // and a fresh subscription replaces it. While it is still live, the condition is false and
        // the block is skipped.
        if (getInactivePriceAlertsSubscription == null || (getInactivePriceAlertsSubscription != null && getInactivePriceAlertsSubscription!!.isDisposed)) {
            getInactivePriceAlertsSubscription =
                PriceAlertsRxBus
                    .listen(GetInactivePriceAlertsForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { handleGetInactivePriceAlertsReceived(it) }
        }

        if (getActivePriceAlertsSubscription == null || (getActivePriceAlertsSubscription != null && getActivePriceAlertsSubscription!!.isDisposed)) {
            getActivePriceAlertsSubscription =
                PriceAlertsRxBus
                    .listen(GetActivePriceAlertsForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { handleGetActivePriceAlertsReceived(it) }
        }

        if (createPriceAlertSubscription == null || (createPriceAlertSubscription != null && createPriceAlertSubscription!!.isDisposed)) {
            createPriceAlertSubscription =
                PriceAlertsRxBus
                    .listen(CreatePriceAlertNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { handleCreatePriceAlertReceived(it) }
        }

        if (updatePriceAlertSubscription == null || (updatePriceAlertSubscription != null && updatePriceAlertSubscription!!.isDisposed)) {
            updatePriceAlertSubscription =
                PriceAlertsRxBus
                    .listen(UpdatePriceAlertNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { handleUpdatePriceAlertReceived(it) }
        }

        if (deletePriceAlertSubscription == null || (deletePriceAlertSubscription != null && deletePriceAlertSubscription!!.isDisposed)) {
            deletePriceAlertSubscription =
                PriceAlertsRxBus
                    .listen(DeletePriceAlertNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { handleDeletePriceAlertReceived(it) }
        }

        if (getPriceAlertSubscription == null || (getPriceAlertSubscription != null && getPriceAlertSubscription!!.isDisposed)) {
            getPriceAlertSubscription =
                PriceAlertsRxBus
                    .listen(GetPriceAlertNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { handleGetPriceAlertReceived(it) }
        }

        if (receivedPriceAlertSubscription == null || (receivedPriceAlertSubscription != null && receivedPriceAlertSubscription!!.isDisposed)) {
            receivedPriceAlertSubscription =
                PriceAlertsRxBus
                    .listen(ReceivedPriceAlertNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { handleReceivedPriceAlertReceived(it) }
        }
    }
}
