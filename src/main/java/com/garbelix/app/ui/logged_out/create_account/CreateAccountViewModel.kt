/*
 * Listens on the account Rx bus for web view events from the account-opening flow and turns each
 * one into an action that the UI observes through LiveData. The subscription is made in init and
 * disposed in onCleared, and it is replaced if it is set up again. For DEMO_USER_REGISTERED and
 * IN_PROGRESS events that carry a login key, the class starts a login through the inherited
 * LoginViewModel logic before telling the UI to close the flow. Events are handled on a
 * computation thread, so every action is posted rather than set directly.
 */
package com.garbelix.app.ui.logged_out.create_account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garbelix.app.constants.OaWebViewEventType
import com.garbelix.app.io.events.WebViewOaEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.AccountRxBus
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

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

/**
 * Every injected manager is passed unchanged to LoginViewModel, so login behaviour comes from the
 * parent; those declared private val are also kept as properties here.
 */
class CreateAccountViewModel @Inject constructor(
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
    accountManager,
    webClient,
    connectionManager,
    accountInitializeManager,
    accountCacheManager,
    pushNotificationManager,
    symbolManager,
    notificationManager,
    biometricAuthenticationManager,
    orderManager,
    historyManager,
    marketsManager,
    chartManager,
    marketingManager,
    lightStreamerManager,
    subscribingManager,
    sharedPreferencesManager,
    applicationSettingsManager,
    iterableManager
) {

    // Kept so the bus subscription can be disposed before re-subscribing and when the view model
    // is cleared.
    private var webViewOaEventSubscription: Disposable? = null
    private val mutableOaWebViewEventActionLiveData =
        MutableLiveData<OaWebViewEventAction>()
    // Observers get a read-only view; only this class writes to the mutable backing field.
    val oaWebViewEventActionLiveData: LiveData<OaWebViewEventAction>
        get() = mutableOaWebViewEventActionLiveData

    init {
        setupListeners()
    }

    // Each branch posts exactly one action that wraps the triggering event, so observers can read
    // its details.
    private fun handleAccountOaWebViewEventReceived(event: WebViewOaEvent) {
        when (event.oaWebViewEventType) {
            OaWebViewEventType.NOT_STARTED -> {
                // postValue is needed because this runs off the main thread, and setValue would
                // throw there; if several values are posted before the main thread runs, observers
                // receive only the last.
                mutableOaWebViewEventActionLiveData.postValue(
                    OaWebViewEventAction(
                        OaWebViewEventAction.OaWebViewEventActionType.CLOSE_CREATE_ACCOUNT,
                        event
                    )
                )
            }

            OaWebViewEventType.DEMO_USER_REGISTERED,
            OaWebViewEventType.IN_PROGRESS -> {
                val loginKey = event.loginKey
                // Without a key no automatic login is possible, so the user is sent to the login
                // screen instead of closing the flow.
                if (loginKey != null) {
                    loginWithPAHash(loginKey)
                    mutableOaWebViewEventActionLiveData.postValue(
                        OaWebViewEventAction(
                            OaWebViewEventAction.OaWebViewEventActionType.CLOSE_OA,
                            event
                        )
                    )
                } else
                    mutableOaWebViewEventActionLiveData.postValue(
                        OaWebViewEventAction(OaWebViewEventAction.OaWebViewEventActionType.SHOW_LOGIN, event)
                    )
            }

            OaWebViewEventType.RESET_PASSWORD -> {
                mutableOaWebViewEventActionLiveData.postValue(
                    OaWebViewEventAction(OaWebViewEventAction.OaWebViewEventActionType.SHOW_FORGOT_PASSWORD, event)
                )
            }
            OaWebViewEventType.LOGIN -> {
                mutableOaWebViewEventActionLiveData.postValue(
                    OaWebViewEventAction(
                        OaWebViewEventAction.OaWebViewEventActionType.SHOW_LOGIN,
                        event
                    )
                )
            }
            OaWebViewEventType.REJECTED -> {
                mutableOaWebViewEventActionLiveData.postValue(
                    OaWebViewEventAction(OaWebViewEventAction.OaWebViewEventActionType.REJECTED, event)
                )
            }
            OaWebViewEventType.SUBMITTED -> {
                mutableOaWebViewEventActionLiveData.postValue(
                    OaWebViewEventAction(OaWebViewEventAction.OaWebViewEventActionType.SUCCESS, event)
                )
            }
        }
    }

    // Clears the deep-link flag first, so this login is not treated as a deep-link one, then
    // delegates to the parent with fixed arguments (-1, an empty string and true) around the given
    // key.
    fun loginWithPAHash(loginKey: String) {
        accountManager.isDeepLinkLogin = false
        super.loginWithPAHash(
            -1,
            loginKey,
            String.EMPTY,
            true
        )
    }

    private fun clearListeners() {
        webViewOaEventSubscription?.dispose()
    }

    // Any earlier subscription is disposed first, so a repeated call cannot leave two
    // subscriptions posting duplicate actions; both scheduling calls use the computation
    // scheduler, so the handler never runs on the main thread.
    private fun setupListeners() {
        clearListeners()
        webViewOaEventSubscription =
            AccountRxBus.listen(WebViewOaEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    handleAccountOaWebViewEventReceived(event)
                }
    }

    // Disposing here stops bus events from reaching a view model whose observers are gone.
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    // The event is optional and defaults to null, but every action posted by this class passes the
    // event that caused it.
    class OaWebViewEventAction(
        val oaWebViewEventActionType: OaWebViewEventActionType,
        val event: WebViewOaEvent? = null
    ) {

        enum class OaWebViewEventActionType {
            SHOW_LOGIN,
            SHOW_FORGOT_PASSWORD,
            CLOSE_CREATE_ACCOUNT,
            SUCCESS,
            REJECTED,
            CLOSE_OA
        }
    }

}
