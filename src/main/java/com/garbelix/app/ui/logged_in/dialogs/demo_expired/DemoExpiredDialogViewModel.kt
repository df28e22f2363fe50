/*
 * View model for the demo-expired dialog. It extends LoginViewModel, so creating a new demo goes
 * through the inherited createAccountIfNoActiveOne using the current account's stored credentials.
 * On construction it subscribes to ApplicationReloadedEvent on the global bus. When an event
 * reports a logged-out state, it posts a DismissOnLogout value so the observing UI can close the
 * dialog. The subscription lives until onCleared disposes it. It also sends a marketing event when
 * real account creation starts.
 */
package com.garbelix.app.ui.logged_in.dialogs.demo_expired

import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.managers.AccountCacheManager
import com.garbelix.app.managers.AccountInitializeManager
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.BiometricAuthenticationManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.DatabaseInitializeManager
import com.garbelix.app.managers.HistoryManager
import com.garbelix.app.managers.IterableManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.NotificationManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.PushNotificationManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.logged_out.login.LoginViewModel
import com.garbelix.app.utils.Hash

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class DemoExpiredDialogViewModel
/**
 * Every dependency is forwarded to LoginViewModel in the same order. Those declared private val
 * are also kept as fields here.
 */
@Inject constructor(
    private val databaseInitializeManager: DatabaseInitializeManager,
    accountManager: AccountManager,
    webClient: WebClient,
    connectionManager: ConnectionManager,
    accountInitializeManager: AccountInitializeManager,
    accountCacheManager: AccountCacheManager,
    pushNotificationManager: PushNotificationManager,
    private val symbolManager: SymbolManager,
    private val notificationManager: NotificationManager,
    private val biometricAuthenticationManager: BiometricAuthenticationManager,
    private val orderManager: OrderManager,
    private val historyManager: HistoryManager,
    marketsManager: MarketsManager,
    chartManager: ChartManager,
    private val marketingManager: MarketingManager,
    private val lightStreamerManager: LightStreamerManager,
    private val subscribingManager: SubscribingManager,
    private val sharedPreferencesManager: SharedPreferencesManager,
    applicationSettingsManager: ApplicationSettingsManager,
    iterableManager: IterableManager
) : LoginViewModel(
    databaseInitializeManager,
    accountManager, webClient, connectionManager, accountInitializeManager,
    accountCacheManager, pushNotificationManager, symbolManager,
    notificationManager, biometricAuthenticationManager, orderManager, historyManager,
    marketsManager, chartManager, marketingManager, lightStreamerManager, subscribingManager,
    sharedPreferencesManager, applicationSettingsManager, iterableManager
) {

    // Live Data

    private val dismissOnLogoutMutableLiveData = MutableLiveData<DismissOnLogout>()
    // DismissOnLogout carries no data, so only the arrival of a value matters to observers.
    val dismissOnLogoutLiveData: LiveData<DismissOnLogout> = dismissOnLogoutMutableLiveData

    // Rx Bus

    private var applicationReloadedSubscription: Disposable? = null

    /* Start Model */

    init {
        setupListeners()
    }

    /* Setup */

    private fun setupListeners() {
        // Disposing any earlier subscription first keeps a repeated call from leaving two
        // subscriptions active. Two subscriptions would each post DismissOnLogout.
        clearListeners()

        // Both subscription and delivery run on the computation scheduler, so the handler runs off
        // the main thread.
        applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe(::handleApplicationReloaded)
    }

    private fun clearListeners() {
        applicationReloadedSubscription?.dispose()
    }

    /* Application Reloaded */

    private fun handleApplicationReloaded(event: ApplicationReloadedEvent) {
        if (!event.isLoggedIn) {
            // postValue is required because this runs off the main thread. Events with isLoggedIn
            // true are ignored.
            dismissOnLogoutMutableLiveData.postValue(DismissOnLogout())
        }
    }

    /* Marketing Event */

    fun sendStartedRealAccountCreationEvent() {
        // Sends the same fixed event name on every call, with no guard against repeats.
        marketingManager.sendEvent("Account Creation Start")
    }

    /* Create new Account */

    fun createNewDemo() {
        // accountManager is the inherited property, not a field of this class. Both credentials
        // are trimmed and passed through Hash.decodeBase64 before they are reused.
        val email = Hash.decodeBase64(accountManager.account.email?.trim())
        val password = Hash.decodeBase64(accountManager.account.password?.trim())
        // Handing the credentials to the inherited login flow means it decides whether a new
        // account is actually created.
        createAccountIfNoActiveOne(email, password)
    }

    /* Data Classes */

    class DismissOnLogout

    /* Stop Model */

    @CallSuper
    override fun onCleared() {
        super.onCleared()

        // Stops bus events from reaching this view model once it has been cleared.
        clearListeners()
    }

}
