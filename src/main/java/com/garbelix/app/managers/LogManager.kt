/*
 * Collects diagnostic log messages and delivers them in batches to a remote logger service through
 * WebClient. A message can carry account and locale details. The public sendToLogger builds a
 * message on an IO coroutine and queues it. The private overload then authenticates, refreshes the
 * token or sends, depending on the stored key. Results come back later as WebRxBus events. The
 * subscriptions made in setupListeners pass these events to handlers that store the new token and
 * flush the queue. The key and its timestamp are the shared state that picks the path: the build's
 * default key with a time of 0 means no token has been obtained yet.
 */
package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.LoggerClientType
import com.garbelix.app.constants.LoggerMessageType
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.WebRequest
import com.garbelix.app.io.web.events.AuthenticateToLoggerWebResponse
import com.garbelix.app.io.web.events.RefreshLoggerTokenWebResponse
import com.garbelix.app.io.web.events.SendToLoggerWebResponse
import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketsViewType
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.Hash
import com.garbelix.app.utils.Language

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogManager : BaseManager() {

    /**
     * Resolved through the Hilt entry point on first access, not at construction. Creating
     * LogManager, whose init only subscribes to the bus, therefore does not resolve it.
     */
    val webClient: WebClient by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.LogManagerEntryPoint::class.java
        ).webClient
    }

    /**
     * Resolved lazily in the same way. It is read for every message to fill the account id and the
     * fallback email, and for every report value.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.LogManagerEntryPoint::class.java
        ).accountManager
    }

    /**
     * Pending messages in the order they came; a batch lists them in handleTimes order.
     */
    private val pendingLogsToBeSend = ConcurrentLinkedQueue<WebRequest.SendToLoggerRequest.LoggerMessage>()
    /**
     * Starts as the build's default key and is replaced by the token from a successful
     * authenticate or refresh response. While it equals the default, isAuthenticatedToken is
     * false, and this default is what authenticate sends.
     */
    private var currentApiKey = getDefaultToken()
    /**
     * Milliseconds at which the current token was stored. A value of 0 means no token has been
     * stored, and the five-minute expiry is measured from here.
     */
    private var currentApiKeyTime: Long = 0

    /**
     * Kept so setupListeners can see whether a live subscription already exists and skip creating
     * a duplicate.
     */
    private var authenticateToLoggerSubscription: Disposable? = null
    private var refreshLoggerTokenSubscription: Disposable? = null
    private var sendToLoggerWebSubscription: Disposable? = null

    init {
        // Subscribing during construction means the response to the very first authenticate call,
        // made by the first message, is already being listened for.
        setupListeners()
    }

    fun sendToLogger(
        loggerMessageType: LoggerMessageType,
        tag: String,
        message: String,
        email: String? = null,
        stackTrace: String? = null,
        includeBasicReport: Boolean = false,
        includeFullAccountReport: Boolean = false
    ) {
        // The caller returns at once; building, queueing and any token request happen on an IO
        // coroutine in the application scope.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            try {
                val loggerMessageObject = WebRequest.SendToLoggerRequest.LoggerMessage().apply {
                    // The wire value is the enum ordinal, so reordering LoggerMessageType's
                    // constants changes what the service receives.
                    type = loggerMessageType.ordinal
                    // A non-empty tag is prefixed. For example, tag "Net" with message "timeout"
                    // becomes "Tag: Net ", a newline, then " timeout".
                    this.message = if (tag.isNotNullAndEmpty()) "Tag: $tag \n $message" else message
                    this.stackTrace = stackTrace ?: String.EMPTY
                    // An explicitly passed email is Base64-encoded through Hash. Without one, the
                    // logged-in account's email is used as stored, or an empty string if it has
                    // none.
                    emailAddress = if (email.isNotNullAndEmpty()) {
                        Hash.encodeBase64(email ?: String.EMPTY)
                    } else {
                        accountManager.account.email ?: String.EMPTY
                    }
                    account = accountManager.account.accountId
                    // The basic report holds login state, branch, locale and data-load states, and
                    // can be requested on its own, even when logged out.
                    if (includeBasicReport) {
                        val currentLocalInfo = Language.getLocale()

                        additionalDetails.put("isLoggedIn", accountManager.isLoggedIn.toString())
                        additionalDetails.put("branch", accountManager.getBranch())
                        additionalDetails.put(
                            "localeInfo",
                            "Language: ${currentLocalInfo.language} | LanguageTag: ${currentLocalInfo.toLanguageTag()} | Country: ${currentLocalInfo.country}"
                        )
                        additionalDetails.put(
                            "accountDataState",
                            accountManager.accountDataState.toString()
                        )
                        additionalDetails.put(
                            "accountWebDataState",
                            accountManager.accountWebDataState.toString()
                        )
                        additionalDetails.put(
                            "haveOaReference",
                            accountManager.getOaReference().isNotNullAndEmpty().toString()
                        )
                    }
                    // The full report needs both the flag and a logged-in account. If nobody is
                    // logged in, the flag has no effect and only the basic report, if requested,
                    // is attached.
                    if (includeFullAccountReport && accountManager.isLoggedIn) {
                        val accountObject = accountManager.account

                        // Stored integer settings are turned into their enum names through
                        // fromInt, so the report shows readable values.
                        additionalDetails.put(
                            "markets_view_type",
                            MarketsViewType.fromInt(accountObject.marketsViewType).toString()
                        )
                        additionalDetails.put(
                            "is_trade_confirmation_enabled",
                            accountObject.isTradeConfirmationEnabled.toString()
                        )
                        additionalDetails.put(
                            "is_progressive_trailing_stop_enabled",
                            accountObject.isProgressiveTrailingStopEnabled.toString()
                        )
                        additionalDetails.put(
                            "is_pullback_entry_enabled",
                            accountObject.isPullbackEntryEnabled.toString()
                        )
                        additionalDetails.put(
                            "order_data_input_type",
                            TradingEditText.TradingEditTextValueType.fromInt(accountObject.orderDataInputType)
                                .toString()
                        )
                        additionalDetails.put(
                            "order_data_volume_input_type",
                            TradingEditText.TradingEditTextValueType.fromInt(accountObject.orderDataVolumeInputType)
                                .toString()
                        )
                        additionalDetails.put(
                            "show_last_prices_timer_in_markets",
                            accountObject.showLastPricesTimerInMarkets.toString()
                        )
                        additionalDetails.put(
                            "show_sentiment_in_markets",
                            accountObject.showSentimentInMarkets.toString()
                        )
                        additionalDetails.put(
                            "accountIsSbAccount",
                            accountObject.isSBAccount.toString()
                        )
                        additionalDetails.put(
                            "accountDepositCurrency",
                            accountObject.depositCurrency
                        )
                        additionalDetails.put(
                            "accountPreferredLanguage",
                            accountObject.preferredLanguage
                        )
                        additionalDetails.put(
                            "serverTimeZoneOffset",
                            accountObject.serverTimeZoneOffset
                        )
                        additionalDetails.put("isEnabled", accountObject.isEnabled.toString())
                        additionalDetails.put("isVerified", accountObject.isVerified.toString())
                        additionalDetails.put(
                            "isTradeEnabled",
                            accountObject.isTradeEnabled.toString()
                        )
                        additionalDetails.put(
                            "isTradingEnabledOnlyThroughZenviaChat",
                            accountObject.isTradingEnabledOnlyThroughZenviaChat.toString()
                        )
                        additionalDetails.put(
                            "profitAndLoss",
                            accountObject.profitAndLoss.toString()
                        )
                        additionalDetails.put(
                            "stopOutLevel",
                            accountObject.stopOutLevel.toString()
                        )
                        additionalDetails.put("swap", accountObject.swap.toString())
                        additionalDetails.put("oaStatus", accountObject.oaStatus.toString())
                        additionalDetails.put("isDemo", accountObject.isDemo.toString())
                        additionalDetails.put("accountBalance", accountObject.balance.toString())
                        additionalDetails.put("accountMargin", accountObject.margin.toString())
                        additionalDetails.put(
                            "accountFreeMargin",
                            accountObject.freeMargin.toString()
                        )
                        additionalDetails.put("accountEquity", accountObject.equity.toString())
                        additionalDetails.put(
                            "accountMarginLevel",
                            accountObject.marginLevel.toString()
                        )
                        additionalDetails.put(
                            "accountMarginCallLevel",
                            accountObject.marginCallLevel.toString()
                        )
                        // These values come from AccountManager across all trading accounts, not
                        // from the current account object.
                        additionalDetails.put(
                            "tradingAccountsCount",
                            accountManager.tradingAccounts.size.toString()
                        )
                        additionalDetails.put(
                            "haveLiveAccounts",
                            accountManager.haveLiveAccount().toString()
                        )
                        additionalDetails.put(
                            "haveLiveAccountsWithFunds",
                            accountManager.haveLiveAccountWithFunds().toString()
                        )
                        additionalDetails.put(
                            "accountDataState",
                            accountManager.accountDataState.toString()
                        )
                        additionalDetails.put(
                            "accountWebDataState",
                            accountManager.accountWebDataState.toString()
                        )
                        additionalDetails.put(
                            "haveOaReference",
                            accountManager.getOaReference().isNotNullAndEmpty().toString()
                        )
                    }
                }
                // Hands the finished message to the suspend overload, which queues it and chooses
                // between authenticating, refreshing and sending.
                sendToLogger(loggerMessageObject)
            } catch (ex: Exception) {
            }
        }
    }

    private suspend fun sendToLogger(loggerMessage: WebRequest.SendToLoggerRequest.LoggerMessage) {
        // Messages are accepted only while a non-empty key is held; otherwise the message is
        // dropped without being queued.
        if (currentApiKey.isNotNullAndEmpty()) {
            // The message is queued before a path is chosen. When authentication or refresh is
            // needed, it goes out in the flush that follows the token response.
            pendingLogsToBeSend.add(loggerMessage)

            // Three cases. With no stored token, authenticate. With a token older than five
            // minutes, refresh it. Otherwise flush the queue now.
            if (!isAuthenticatedToken()) {
                authenticate()
            } else if (isTokenExpired()) {
                refreshToken()
            } else {
                createRequestAndSend()
            }
        }
    }

    private fun createRequestAndSend() {
        // Runs on its own coroutine, so callers, including the bus handlers, neither wait for nor
        // see the network call.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            try {
                // With an empty queue this does nothing. That happens, for example, when a token
                // response arrives after an earlier flush already drained everything.
                if (pendingLogsToBeSend.isNotEmpty()) {
                    val sendToLoggerRequest = WebRequest.SendToLoggerRequest()
                    // Taken off one by one, so none queued meanwhile is cleared unsent.
                    val pendingBatch = generateSequence { pendingLogsToBeSend.poll() }.sortedBy { it.handleTimes }.toList()
                    sendToLoggerRequest.addAll(pendingBatch)

                    // Validity is checked again because the token may have expired between the
                    // caller's check and this coroutine running.
                    if (isAuthenticatedToken() && !isTokenExpired()) {
                        // No result is returned here; the outcome arrives as a
                        // SendToLoggerWebResponse on WebRxBus and is handled in
                        // handleSendToLoggerResponseReceived.
                        webClient.sendToLogger(
                            currentApiKey,
                            sendToLoggerRequest
                        )
                    } else {
                        // The batch goes back to the end of the queue in handleTimes order. It
                        // waits for the next flush, started by a later message or a token
                        // response.
                        pendingLogsToBeSend.addAll(pendingBatch)
                    }
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Shared by the authenticate and refresh handlers. A null or empty token leaves key and time
     * unchanged, so the manager stays in its previous state.
     */
    private fun setCurrentApiKeyAndCheckForPendingLogMessages(authenticationToken: String?) {
        if (authenticationToken.isNotNullAndEmpty()) {
            currentApiKey = authenticationToken!!
            // Storing the time restarts the five-minute validity window measured by
            // isTokenExpired.
            currentApiKeyTime = System.currentTimeMillis()

            // Sends everything that was queued while the token request was in flight.
            createRequestAndSend()
        }
    }

    private fun isAuthenticatedToken(): Boolean {
        // Both conditions are needed. The key must differ from the build default, compared
        // ignoring case, and a time must have been recorded.
        return !currentApiKey.equals(getDefaultToken(), true) && currentApiKeyTime != 0L
    }

    // An authenticated token is treated as valid for five minutes.
    private fun isTokenExpired(): Boolean {
        if (!isAuthenticatedToken()) {
            return false
        }

        // 1000 * 60 * 5 = 300000 ms. A token stored at time 1,000,000 counts as expired once the
        // clock passes 1,300,000. Before authentication this returns false, so the caller takes
        // the authenticate path instead.
        return currentApiKeyTime + (1000 * 60 * 5) < System.currentTimeMillis()
    }

    private suspend fun authenticate() {
        if (!isAuthenticatedToken()) {
            // Sends the build's default key with the ANDROID client type ordinal. The new token
            // arrives only through the AuthenticateToLoggerWebResponse handler.
            webClient.authenticateToLogger(currentApiKey, LoggerClientType.ANDROID.ordinal)
        }
    }

    private suspend fun refreshToken() {
        // Sends the current token, not the default key. The replacement arrives through the
        // RefreshLoggerTokenWebResponse handler. It is also called after a 401 on send, regardless
        // of the token's age.
        webClient.refreshLoggerToken(currentApiKey, LoggerClientType.ANDROID.ordinal)
    }

    private fun getDefaultToken(): String {
        // The key is chosen by build type, and any build not matched here falls back to the dev
        // key. Because isAuthenticatedToken recomputes this every time, the comparison always uses
        // the running build's key.
        return if (BuildUtils.isDev() || BuildUtils.isDevWithNoPA()) {
            "YOUR_DEV_LOGGER_API_KEY"
        } else if (BuildUtils.isStaging()) {
            "YOUR_STAGING_LOGGER_API_KEY"
        } else if (BuildUtils.isProd()) {
            "YOUR_PROD_LOGGER_API_KEY"
        } else {
            "YOUR_DEV_LOGGER_API_KEY"
        }
    }

    private fun handleAuthenticateToLoggerResponseReceived(event: AuthenticateToLoggerWebResponse) {
        // On failure nothing changes. The key stays at the default, so the next message calls
        // authenticate again.
        if (event.isSuccessful) {
            setCurrentApiKeyAndCheckForPendingLogMessages(event.body?.authenticationToken)
        }
    }

    private fun handleRefreshLoggerTokenResponseReceived(event: RefreshLoggerTokenWebResponse) {
        // On failure the expired token is kept, so each later message tries another refresh.
        if (event.isSuccessful) {
            setCurrentApiKeyAndCheckForPendingLogMessages(event.body?.authenticationToken)
        }
    }

    private fun handleSendToLoggerResponseReceived(event: SendToLoggerWebResponse) {
        if (event.isSuccessful) {
            val response = event.body
        } else {
            // Only a 401 triggers a refresh; other error codes are ignored here.
            if (event.response?.code() == 401) {
                // Launched on an IO coroutine because refreshToken is a suspend function and this
                // handler runs on an Rx computation thread.
                ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                    refreshToken()
                }
            }
        }
    }

    fun setupListeners() {
        // Each of the three subscriptions is created only when absent or disposed, so repeated
        // calls add no duplicate handlers. Events are received and handled on the computation
        // scheduler.
        if ((authenticateToLoggerSubscription == null || authenticateToLoggerSubscription?.isDisposed == true)) {
            authenticateToLoggerSubscription =
                WebRxBus.listen(AuthenticateToLoggerWebResponse::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe {
                        handleAuthenticateToLoggerResponseReceived(it)
                    }
        }

        if ((refreshLoggerTokenSubscription == null || refreshLoggerTokenSubscription?.isDisposed == true)) {
            refreshLoggerTokenSubscription =
                WebRxBus.listen(RefreshLoggerTokenWebResponse::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe {
                        handleRefreshLoggerTokenResponseReceived(it)
                    }
        }

        if ((sendToLoggerWebSubscription == null || sendToLoggerWebSubscription?.isDisposed == true)) {
            sendToLoggerWebSubscription = WebRxBus.listen(SendToLoggerWebResponse::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe {
                    handleSendToLoggerResponseReceived(it)
                }
        }
    }
}
