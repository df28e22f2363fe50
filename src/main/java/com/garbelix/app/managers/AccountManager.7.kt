package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.io.events.LogoutEvent
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.events.WebViewOaEvent
import com.garbelix.app.io.ls.events.AccountTradeConditionsUpdatedNotificationMessageEvent
import com.garbelix.app.io.ls.events.DeleteAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetAccountDetailsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetServerPublicInfoNotificationMessageEvent
import com.garbelix.app.io.ls.events.MarginCallEventNotificationMessageEvent
import com.garbelix.app.io.ls.events.ReloadTradeSettingsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateAccountBalanceNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.ClosePortfolioNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.ErrorNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.GetClosedPortfoliosForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.GetOpenPortfolioForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.OpenPortfolioNotificationMessageEvent
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.ForgotPasswordWebResponse
import com.garbelix.app.io.web.events.GetOaStatusWebResponse
import com.garbelix.app.io.web.events.ResetPasswordWebResponse
import com.garbelix.app.io.web.events.UpdatedTradingAccountsWebResponse
import com.garbelix.app.utils.ResourcesProvider

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Turns bus events into updates of the shared account state. Each listener observes on its own
 * computation worker, so two handlers can run at the same time on different threads and write the
 * same account fields.
 */
class AccountManager : BaseManager() {

    /**
     * Set once an order update arrives. Nothing in this class ever sets it back to false.
     */
    private var hasOrderLiveChangesToSaveInCache: Boolean = false

    /**
     * Each listener keeps its Disposable so setupListeners() can tell whether that listener is
     * still active.
     */
    private var updateAccountSubscription: Disposable? = null
    private var orderUpdateSubscription: Disposable? = null
    private var updateAccountBalanceSubscription: Disposable? = null
    private var getAccountDetailsSubscription: Disposable? = null
    private var getServerPublicInfoSubscription: Disposable? = null
    private var getOpenPortfolioSubscription: Disposable? = null
    private var openPortfolioSubscription: Disposable? = null
    private var closePortfolioSubscription: Disposable? = null
    private var getClosedPortfoliosSubscription: Disposable? = null
    private var marginCallWarningSubscription: Disposable? = null
    private var getOaStatusSubscription: Disposable? = null
    private var webViewOaEventSubscription: Disposable? = null
    private var refreshTradingAccountsResponseSubscription: Disposable? = null
    private var getErrorSubscription: Disposable? = null
    private var forgotPasswordSubscription: Disposable? = null
    private var resetPasswordSubscription: Disposable? = null

    /**
     * Stored like the fields above and checked the same way in setupListeners().
     */
    private var deleteAccountSubscription: Disposable? = null
    private var reloadTradeSettingsSubscription: Disposable? = null
    private var accountTradeConditionsUpdatedSubscription: Disposable? = null

    // Subscribes to each bus only when there is no active subscription yet.
    fun setupListeners() {
        // A subscription that was disposed elsewhere is created again here, while a live one is
        // kept. So calling setupListeners() again never adds a second handler for the same event.
        // The `== true` is needed because `?.isDisposed` gives a nullable Boolean.
        if (deleteAccountSubscription == null || deleteAccountSubscription?.isDisposed == true) {
            deleteAccountSubscription =
                AccountRxBus.listen(DeleteAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountDeleted(event)
                    }
        }
        if (reloadTradeSettingsSubscription == null || reloadTradeSettingsSubscription?.isDisposed == true) {
            reloadTradeSettingsSubscription =
                AccountRxBus.listen(ReloadTradeSettingsForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleReloadTradeSettingsReceived(event)
                    }
        }
        if (getServerPublicInfoSubscription == null || getServerPublicInfoSubscription?.isDisposed == true) {
            getServerPublicInfoSubscription =
                AccountRxBus.listen(GetServerPublicInfoNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountTimeInformationReceived(event)
                    }
        }
        if (getAccountDetailsSubscription == null || getAccountDetailsSubscription?.isDisposed == true) {
            getAccountDetailsSubscription =
                AccountRxBus.listen(GetAccountDetailsForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountDetailsReceived(event)
                    }
        }
        if (getOpenPortfolioSubscription == null || getOpenPortfolioSubscription?.isDisposed == true) {
            getOpenPortfolioSubscription =
                AccountRxBus.listen(GetOpenPortfolioForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleOpenPortfolioReceived(event)
                    }
        }
        if (getClosedPortfoliosSubscription == null || getClosedPortfoliosSubscription?.isDisposed == true) {
            getClosedPortfoliosSubscription =
                AccountRxBus.listen(GetClosedPortfoliosForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleClosedPortfoliosReceived(event)
                    }
        }
        if (openPortfolioSubscription == null || openPortfolioSubscription?.isDisposed == true) {
            openPortfolioSubscription =
                AccountRxBus.listen(OpenPortfolioNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleOpenedPortfolioReceived(event)
                    }
        }
        if (closePortfolioSubscription == null || closePortfolioSubscription?.isDisposed == true) {
            closePortfolioSubscription =
                AccountRxBus.listen(ClosePortfolioNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleClosedPortfolioReceived(event)
                    }
        }
        if (accountTradeConditionsUpdatedSubscription == null || accountTradeConditionsUpdatedSubscription?.isDisposed == true) {
            accountTradeConditionsUpdatedSubscription =
                AccountRxBus.listen(AccountTradeConditionsUpdatedNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountTradeConditionsReceived(event)
                    }
        }
        if (updateAccountBalanceSubscription == null || updateAccountBalanceSubscription?.isDisposed == true) {
            updateAccountBalanceSubscription =
                AccountRxBus.listen(UpdateAccountBalanceNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountBalanceReceived(event)
                    }
        }
        if (updateAccountSubscription == null || updateAccountSubscription?.isDisposed == true) {
            updateAccountSubscription =
                AccountRxBus.listen(UpdateAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountReceived(event)
                    }
        }
        if (orderUpdateSubscription == null || orderUpdateSubscription?.isDisposed == true) {
            // Order updates come from OrderRxBus, not AccountRxBus. Posting an UpdatedOrderEvent
            // on another bus will not reach this handler.
            orderUpdateSubscription = OrderRxBus.listen(UpdatedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    handleOrderUpdateReceived(event)
                }
        }
        if (marginCallWarningSubscription == null || marginCallWarningSubscription?.isDisposed == true) {
            marginCallWarningSubscription =
                AccountRxBus.listen(MarginCallEventNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleMarginCallWarningReceived(event)
                    }
        }
        if (getOaStatusSubscription == null || getOaStatusSubscription?.isDisposed == true) {
            // OA status replies come from WebRxBus, while the OA web view events below come from
            // AccountRxBus.
            getOaStatusSubscription = WebRxBus.listen(GetOaStatusWebResponse::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    handleAccountOaStatusReceived(event)
                }
        }
        if (webViewOaEventSubscription == null || webViewOaEventSubscription?.isDisposed == true) {
            webViewOaEventSubscription = AccountRxBus.listen(WebViewOaEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    handleAccountOaWebViewEventReceived(event)
                }
        }

        // Here observeOn comes before subscribeOn, unlike the other listeners. The handler still
        // runs on a computation thread, because observeOn alone decides where downstream code
        // runs.
        if (refreshTradingAccountsResponseSubscription == null || refreshTradingAccountsResponseSubscription?.isDisposed == true) {
            refreshTradingAccountsResponseSubscription =
                WebRxBus.listen(UpdatedTradingAccountsWebResponse::class.java)
                    .observeOn(Schedulers.computation())
                    .subscribeOn(Schedulers.computation())
                    .subscribe {
                        handleUpdatedTradingAccountsWebResponse(it)
                    }
        }
        if (getErrorSubscription == null || getErrorSubscription?.isDisposed == true) {
            // Errors are taken from LightStreamerRxBus. The other account notifications arrive on
            // AccountRxBus.
            getErrorSubscription = LightStreamerRxBus.listen(ErrorNotificationMessageEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    handleErrorReceived(event)
                }
        }
        if (forgotPasswordSubscription == null || forgotPasswordSubscription?.isDisposed == true) {
            forgotPasswordSubscription =
                WebRxBus.listen(ForgotPasswordWebResponse::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleForgotPasswordReceived(event)
                    }
        }
        if (resetPasswordSubscription == null || resetPasswordSubscription?.isDisposed == true) {
            resetPasswordSubscription =
                WebRxBus.listen(ResetPasswordWebResponse::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleResetPasswordReceived(event)
                    }
        }

    }

    /**
     * Every order update, whatever its contents, triggers an invalidate and marks that there are
     * live changes to save in the cache.
     */
    private fun handleOrderUpdateReceived(event: UpdatedOrderEvent) {
        invalidate()

        hasOrderLiveChangesToSaveInCache = true
    }

    /**
     * Only balance and margin are copied from the trade summary. Other account fields are left
     * unchanged.
     */
    fun handleAccountTradeConditionsReceived(event: AccountTradeConditionsUpdatedNotificationMessageEvent) {
        // Going through toString() means a Double source keeps its short decimal form. For
        // example, 0.1 becomes BigDecimal("0.1"), not the long exact binary value that
        // BigDecimal(0.1) would give.
        account.balance = BigDecimal(event.data.accountTradeSummary.balance.toString())
        account.margin = BigDecimal(event.data.accountTradeSummary.margin.toString())
        // Balance and margin are stored even when no one is logged in. Only the change event and
        // invalidate() wait for a login, so a later screen still reads the newest values.
        if (isLoggedIn()) {
            // Listeners get a BALANCE_RELATED update, so they can refresh only the figures that
            // depend on the balance.
            AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.BALANCE_RELATED))
            invalidate()
        }
    }

    /**
     * A deleted account always ends the session. The logout event carries the localized expired,
     * disabled or deleted message for display.
     */
    fun handleAccountDeleted(event: DeleteAccountNotificationMessageEvent) {
        AccountRxBus.post(LogoutEvent(ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)))
    }

    /**
     * The event's contents are not read. Any reload notice for the account causes all symbol trade
     * settings to be fetched again.
     */
    fun handleReloadTradeSettingsReceived(event: ReloadTradeSettingsForAccountNotificationMessageEvent) {

        // The settings update is launched in the application scope on the IO dispatcher and is not
        // awaited. The computation thread that delivered the event is freed at once, and the
        // update is not tied to this subscription's lifetime.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            symbolManager.updateSymbolTradeSettings()
        }
    }
}
