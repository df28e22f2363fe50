/*
 * Arriving initialization messages are written as proto bytes on an IO coroutine, each filed under
 * the account id read when the save was called. restoreProto reads those bytes back for a request
 * class and posts the parsed message, flagged as cached, on the bus that matches its kind.
 * Portfolios, news and price alerts are written only by saveAvailableUpdates, which rebuilds
 * protos from the managers' current state. The web-cache methods share webCacheKey, which saving
 * or successfully reading a login response sets, and which updateWebCache reuses. The managers and
 * the repository come from a Hilt entry point, resolved on first access.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import atplatform.idl.ATPlatformNews
import atplatform.idl.ATPlatformPriceAlerts

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.AccountWebDataState
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.file_cache.account.AccountCacheRepository
import com.garbelix.app.io.ls.events.GetAccountDetailsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetActivePriceAlertsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetClosedOrdersForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetHistoryQuotesNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetNewsNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetOpenedOrdersForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetServerPublicInfoNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolTradingSessionsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsByTradeSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.GetClosedPortfoliosForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.GetOpenPortfolioForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.message.initialization.GetAccountDetailsForAccountMessage
import com.garbelix.app.io.ls.message.initialization.GetActivePriceAlertsForAccountMessage
import com.garbelix.app.io.ls.message.initialization.GetClosedOrdersForAccountMessage
import com.garbelix.app.io.ls.message.initialization.GetClosedPortfoliosForAccountMessage
import com.garbelix.app.io.ls.message.initialization.GetNewsMessage
import com.garbelix.app.io.ls.message.initialization.GetOpenPortfolioForAccountMessage
import com.garbelix.app.io.ls.message.initialization.GetOpenedOrdersForAccountMessage
import com.garbelix.app.io.ls.message.initialization.GetServerTimeMessage
import com.garbelix.app.io.ls.message.initialization.GetSymbolTradingSessionsForAccountMessage
import com.garbelix.app.io.ls.message.initialization.GetSymbolsByTradeSetMessage
import com.garbelix.app.io.ls.message.initialization.GetSymbolsHedgeSettingsByHedgeSetMessage
import com.garbelix.app.io.ls.message.initialization.GetSymbolsMarkupSettingsByMarkupSetMessage
import com.garbelix.app.io.models.MicroChartTick
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.io.rx_bus.NewsRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.PriceAlertsRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.utils.Hash

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the current account's data on disk, through AccountCacheRepository: the web login
 * response, the trading-stream messages of the initialization, chart history, micro charts and
 * chart screenshots. A later login with the same credentials starts from this cache while the live
 * data loads. Messages are written when they arrive; what the managers change afterwards is written
 * by saveAvailableUpdates, which the application calls every minute.
 */
class AccountCacheManager : BaseManager() {

    /**
     * The entry point and every manager below it are resolved on first access, not when this
     * object is constructed.
     */
    private val entryPoint: ManagersEntryPoints.AccountCacheManagerEntryPoint by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountCacheManagerEntryPoint::class.java)
    }

    val accountManager: AccountManager by lazy { entryPoint.accountManager }
    val accountCacheRepository: AccountCacheRepository by lazy { entryPoint.accountCacheRepository }
    val chartManager: ChartManager by lazy { entryPoint.chartManager }
    val historyManager: HistoryManager by lazy { entryPoint.historyManager }
    val priceAlertsManager: PriceAlertsManager by lazy { entryPoint.priceAlertsManager }
    val newsManager: NewsManager by lazy { entryPoint.newsManager }
    val orderManager: OrderManager by lazy { entryPoint.orderManager }

    /**
     * The key the current login response is cached under: the e-mail or customer id the user
     * logged in with, or the account id of a PA-hash login.
     */
    private var webCacheKey: String? = null

    /**
     * One Gson instance serves both the login-response JSON and the micro-chart map.
     */
    private val gson = Gson()

    /**
     * This is read from AccountManager on every access. Code that runs later on a coroutine copies
     * it first, so a switch of account in the meantime does not redirect the write.
     */
    private val accountId: Int
        get() = accountManager.account.accountId

    // region Web cache

    suspend fun saveWebCacheLoginResponse(key: String, loginResponse: WebResponse.LoginResponse) {
        // The key is recorded before the write, so a later updateWebCache targets this same entry.
        webCacheKey = key
        accountCacheRepository.saveWebCache(key, gson.toJson(loginResponse))
    }

    suspend fun getWebCacheLoginResponse(key: String): WebResponse.LoginResponse? {
        // A missing or empty entry returns null and leaves webCacheKey untouched. Non-empty JSON
        // sets the key even if the parse then fails and null is returned.
        val json = accountCacheRepository.getWebCache(key)
        if (json.isNullOrEmpty()) return null
        webCacheKey = key
        return try { gson.fromJson(json, WebResponse.LoginResponse::class.java) } catch (ex: Exception) { null }
    }

    /**
     * True when a login response is cached for the key.
     */
    suspend fun canUseWebCache(key: String?): Boolean {
        // Unlike getWebCacheLoginResponse, this check parses the entry but never changes
        // webCacheKey.
        if (key.isNullOrEmpty()) return false
        val json = accountCacheRepository.getWebCache(key)
        return !json.isNullOrEmpty() && (try { gson.fromJson(json, WebResponse.LoginResponse::class.java) } catch (ex: Exception) { null }) != null
    }

    /**
     * The login response cached from here on is kept under the customer id.
     */
    fun updateCustomerId(customerId: String) {
        webCacheKey = customerId
    }

    /**
     * Writes the accounts the user has now into the cached login response, so the next cached login
     * shows them. includingMainAccount also writes the current account's application (OA) state;
     * updateTradingAccountManagerAccounts makes the current account the one the cached login opens.
     */
    suspend fun updateWebCache(includingMainAccount: Boolean = true, updateTradingAccountManagerAccounts: Boolean = false) {
        val account = accountManager.account
        // With no key recorded, the key falls back to Hash.decodeBase64 of the account's email. A
        // null or empty result ends the update with nothing written.
        val key = webCacheKey ?: Hash.decodeBase64(account.email ?: "")
        if (key.isNullOrEmpty()) return
        // Only an existing cached response is updated, never created. Reading it also sets
        // webCacheKey to this key.
        val loginResponse = getWebCacheLoginResponse(key) ?: return
        val responseData = loginResponse.responseData ?: return

        // The cached accounts list is replaced as a whole with the manager's current list, not
        // merged.
        responseData.tradingAccounts = accountManager.tradingAccounts.map { WebResponse.TradingAccount(it) }
        if (includingMainAccount) {
            responseData.oaReference = account.oaReference
            // Status and pending actions are stored as their codes, which is how the JSON
            // round-trips them.
            responseData.oaStatus = account.oaStatus.code
            responseData.oaPendingActions = account.oaPendingActions.map { it.code }
        }
        if (updateTradingAccountManagerAccounts) {
            responseData.user?.accountId = account.accountId
        }
        // Writes the edited response back under the same key.
        saveWebCacheLoginResponse(key, loginResponse)
    }

    suspend fun clearWebCaches() {
        // The key is cleared, so the next updateWebCache falls back to the email-derived key.
        webCacheKey = null
        accountCacheRepository.deleteAllWebCaches()
    }

    // endregion

    // region Proto cache

    suspend fun clearProtoCaches() {
        accountCacheRepository.deleteAllProtoCaches()
    }

    suspend fun clearOldApplicationData() {
        accountCacheRepository.clearOldApplicationData()
    }

    suspend fun clearCurrentApplicationData() {
        accountCacheRepository.clearCurrentApplicationData()
    }

    /**
     * The trading-stream cache is used when the login itself came from the web cache and the
     * account's details are cached.
     */
    suspend fun canUseProtoCache(): Boolean {
        // Both conditions are needed. A details file that exists but is empty does not count as
        // usable, even though restoreProto would replay it as an empty message.
        return accountManager.accountWebDataState == AccountWebDataState.CACHED &&
                accountCacheRepository.getAccountDetailsForAccountMessage(accountId)?.isNotEmpty() == true
    }

    // Each message is written in the background, for the account current when it arrived.
    private fun saveInBackground(save: suspend (accountId: Int) -> Unit) {
        // The account id is copied before the launch, so the bytes go under the account that was
        // current at the call. Any exception from the write is dropped, and the caller is never
        // told.
        val accountId = accountId
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            try { save(accountId) } catch (ex: Exception) { }
        }
    }

    fun saveServerTimeMessage(message: ATPlatformCommon.GetServerPublicInfoNotificationProto?) =
        saveInBackground { accountCacheRepository.saveServerTimeMessage(it, message?.toByteArray()) }

    fun saveAccountDetailsForAccountMessage(message: ATPlatformMessages.AccountNotificationProto?) =
        saveInBackground { accountCacheRepository.saveAccountDetailsForAccountMessage(it, message?.toByteArray()) }

    fun saveSymbolsByTradeSetMessage(message: ATPlatformMessages.GetSymbolsByTradeSetNotificationProto?) =
        saveInBackground { accountCacheRepository.saveSymbolsByTradeSetMessage(it, message?.toByteArray()) }

    fun saveOpenedOrdersForAccountMessage(message: ATPlatformMessages.GetOpenedOrdersForAccountNotificationProto?) =
        saveInBackground { accountCacheRepository.saveOpenedOrdersForAccountMessage(it, message?.toByteArray()) }

    fun saveSymbolsMarkupSettingsByMarkupSetMessage(message: ATPlatformMessages.GetSymbolsMarkupSettingsByMarkupSetNotificationProto?) =
        saveInBackground { accountCacheRepository.saveSymbolsMarkupSettingsByMarkupSetMessage(it, message?.toByteArray()) }

    fun saveSymbolTradingSessionsForAccountMessage(message: ATPlatformMessages.GetSymbolTradingSessionsForAccountNotificationProto?) =
        saveInBackground { accountCacheRepository.saveSymbolTradingSessionsForAccountMessage(it, message?.toByteArray()) }

    fun saveSymbolsHedgeSettingsByHedgeSetMessage(message: ATPlatformMessages.GetSymbolsHedgeSettingsByHedgeSetNotificationProto?) =
        saveInBackground { accountCacheRepository.saveSymbolsHedgeSettingsByHedgeSetMessage(it, message?.toByteArray()) }

    fun saveClosedOrdersForAccountMessage(message: ATPlatformMessages.GetClosedOrdersForAccountNotificationProto?) =
        saveInBackground { accountCacheRepository.saveClosedOrdersForAccountMessage(it, message?.toByteArray()) }

    /**
     * Replays the cached answer to an initialization request as if the server had sent it: the
     * event is posted, marked as cached, on the bus the live answer uses. An answer that was empty
     * is stored as an empty file and restores as the empty message. The callback gets false when the
     * request has no cache (no file) or the cache cannot be read. The cache keeps no date, so
     * ignoreDate changes nothing.
     */
    fun restoreProto(messageClass: Class<*>, ignoreDate: Boolean = false, callback: (Boolean) -> Unit) {
        // The account id is captured here for the same reason as in saveInBackground. The callback
        // runs on the IO dispatcher, not the main thread, so UI work inside it must switch
        // threads.
        val accountId = accountId
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            val restored = try {
                restoreProto(messageClass, accountId)
            } catch (ex: Exception) {
                false
            }
            callback(restored)
        }
    }

    private suspend fun restoreProto(messageClass: Class<*>, accountId: Int): Boolean {
        val repository = accountCacheRepository
        // The first when picks the stored bytes for the request class. An unlisted class yields
        // null and so returns false.
        val bytes: ByteArray? = when (messageClass) {
            GetServerTimeMessage::class.java -> repository.getServerTimeMessage(accountId)
            GetAccountDetailsForAccountMessage::class.java -> repository.getAccountDetailsForAccountMessage(accountId)
            GetOpenPortfolioForAccountMessage::class.java -> repository.getOpenPortfolioForAccountMessage(accountId)
            GetClosedPortfoliosForAccountMessage::class.java -> repository.getClosedPortfoliosForAccountMessage(accountId)
            GetSymbolsByTradeSetMessage::class.java -> repository.getSymbolsByTradeSetMessage(accountId)
            GetSymbolsMarkupSettingsByMarkupSetMessage::class.java -> repository.getSymbolsMarkupSettingsByMarkupSetMessage(accountId)
            GetSymbolTradingSessionsForAccountMessage::class.java -> repository.getSymbolTradingSessionsForAccountMessage(accountId)
            GetSymbolsHedgeSettingsByHedgeSetMessage::class.java -> repository.getSymbolsHedgeSettingsByHedgeSetMessage(accountId)
            GetOpenedOrdersForAccountMessage::class.java -> repository.getOpenedOrdersForAccountMessage(accountId)
            GetClosedOrdersForAccountMessage::class.java -> repository.getClosedOrdersForAccountMessage(accountId)
            GetNewsMessage::class.java -> repository.getNewsMessage(accountId)
            GetActivePriceAlertsForAccountMessage::class.java -> repository.getActivePriceAlertsMessage(accountId)
            else -> null
        }
        // Only null means there is no cache. An empty array continues, and parseFrom of zero bytes
        // gives the message's default instance.
        if (bytes == null) return false

        // This when must cover the same classes as the one above. A class read above but missing
        // here would return true without posting anything. A parse failure throws and becomes
        // false in the public restoreProto.
        when (messageClass) {
            GetServerTimeMessage::class.java -> AccountRxBus.post(GetServerPublicInfoNotificationMessageEvent(ATPlatformCommon.GetServerPublicInfoNotificationProto.parseFrom(bytes), true))
            GetAccountDetailsForAccountMessage::class.java -> AccountRxBus.post(GetAccountDetailsForAccountNotificationMessageEvent(ATPlatformMessages.AccountNotificationProto.parseFrom(bytes), true))
            GetOpenPortfolioForAccountMessage::class.java -> AccountRxBus.post(GetOpenPortfolioForAccountNotificationMessageEvent(ATPlatformMessages.GetOpenPortfolioForAccountNotificationProto.parseFrom(bytes), true))
            GetClosedPortfoliosForAccountMessage::class.java -> AccountRxBus.post(GetClosedPortfoliosForAccountNotificationMessageEvent(ATPlatformMessages.GetClosedPortfoliosForAccountNotificationProto.parseFrom(bytes), true))
            GetSymbolsByTradeSetMessage::class.java -> SymbolRxBus.post(GetSymbolsByTradeSetNotificationMessageEvent(ATPlatformMessages.GetSymbolsByTradeSetNotificationProto.parseFrom(bytes), true))
            GetSymbolsMarkupSettingsByMarkupSetMessage::class.java -> SymbolRxBus.post(GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent(ATPlatformMessages.GetSymbolsMarkupSettingsByMarkupSetNotificationProto.parseFrom(bytes), true))
            GetSymbolTradingSessionsForAccountMessage::class.java -> SymbolRxBus.post(GetSymbolTradingSessionsForAccountNotificationMessageEvent(ATPlatformMessages.GetSymbolTradingSessionsForAccountNotificationProto.parseFrom(bytes), true))
            GetSymbolsHedgeSettingsByHedgeSetMessage::class.java -> SymbolRxBus.post(GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent(ATPlatformMessages.GetSymbolsHedgeSettingsByHedgeSetNotificationProto.parseFrom(bytes), true))
            GetOpenedOrdersForAccountMessage::class.java -> OrderRxBus.post(GetOpenedOrdersForAccountNotificationMessageEvent(ATPlatformMessages.GetOpenedOrdersForAccountNotificationProto.parseFrom(bytes), true))
            GetClosedOrdersForAccountMessage::class.java -> OrderRxBus.post(GetClosedOrdersForAccountNotificationMessageEvent(ATPlatformMessages.GetClosedOrdersForAccountNotificationProto.parseFrom(bytes), true))
            GetNewsMessage::class.java -> NewsRxBus.post(GetNewsNotificationMessageEvent(ATPlatformNews.GetNewsNotificationProto.parseFrom(bytes), true))
            GetActivePriceAlertsForAccountMessage::class.java -> PriceAlertsRxBus.post(GetActivePriceAlertsForAccountNotificationMessageEvent(ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto.parseFrom(bytes), true))
        }
        return true
    }

    /**
     * Writes what the managers changed since the last call, each part only when its manager flags
     * a change, and clears those flags.
     */
    suspend fun saveAvailableUpdates() {
        // Captured once, so every part written in this pass goes under the same account.
        val accountId = accountId

        if (orderManager.hasChangesToSaveInCache || accountManager.hasOrderLiveChangesToSaveInCache) {
            // Flags are cleared before building and writing. A change that the managers flag
            // during the write sets the flag again, and the next call saves it.
            orderManager.hasChangesToSaveInCache = false
            accountManager.hasOrderLiveChangesToSaveInCache = false
            // The opened-orders cache is rebuilt from position orders followed by pending orders.
            // It replaces whatever the stream message stored earlier.
            val orders = (orderManager.positionOrders + orderManager.pendingOrders).map { it.proto }
            accountCacheRepository.saveOpenedOrdersForAccountMessage(accountId,
                ATPlatformMessages.GetOpenedOrdersForAccountNotificationProto.newBuilder().addAllOrders(orders).build().toByteArray())
        }

        if (historyManager.hasChangesToSaveInCache) {
            historyManager.hasChangesToSaveInCache = false
            // Entries without a history proto are dropped by mapNotNull rather than written as
            // empty.
            val orders = (historyManager.positionOrders + historyManager.pendingOrders).mapNotNull { it.historyOrder?.proto }
            val operations = historyManager.accountBalanceOperations.mapNotNull { it.historyAccountBalanceOperation?.proto }
            accountCacheRepository.saveClosedOrdersForAccountMessage(accountId,
                ATPlatformMessages.GetClosedOrdersForAccountNotificationProto.newBuilder().addAllOrders(orders).addAllAccountBalanceOperations(operations).build().toByteArray())
        }

        if (accountManager.hasPortfolioChangesToSaveInCache) {
            accountManager.hasPortfolioChangesToSaveInCache = false
            val account = accountManager.account
            // Each portfolio is written only when present. A null proto leaves the earlier file as
            // it was.
            account.portfolioProto?.let {
                accountCacheRepository.saveOpenPortfolioForAccountMessage(accountId,
                    ATPlatformMessages.GetOpenPortfolioForAccountNotificationProto.newBuilder().setPortfolio(it).build().toByteArray())
            }
            account.lastPortfolioProto?.let {
                // The closed-portfolios cache becomes a message with exactly one portfolio, the
                // last one. For example, if the stream had delivered five closed portfolios, the
                // next restore posts only one.
                accountCacheRepository.saveClosedPortfoliosForAccountMessage(accountId,
                    ATPlatformMessages.GetClosedPortfoliosForAccountNotificationProto.newBuilder().addPortfolios(it).build().toByteArray())
            }
        }

        if (priceAlertsManager.hasChangesToSaveInCache) {
            priceAlertsManager.hasChangesToSaveInCache = false
            // Only alerts in the active state are kept, matching the active-alerts message that
            // restoreProto replays.
            val activePriceAlerts = priceAlertsManager.priceAlertsAsMap.values.filter { it.state == ATPlatformPriceAlerts.PriceAlertStateProto.ACTIVE_PRICE_ALERT_STATE }
            accountCacheRepository.saveActivePriceAlertsMessage(accountId,
                ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto.newBuilder().addAllPriceAlerts(activePriceAlerts).build().toByteArray())
        }

        if (newsManager.hasChangesToSaveInCache) {
            newsManager.hasChangesToSaveInCache = false
            // Every news item in the manager's map is written, in the map's value order.
            accountCacheRepository.saveNewsMessage(accountId,
                ATPlatformNews.GetNewsNotificationProto.newBuilder().addAllNews(newsManager.newsAsMap.values).build().toByteArray())
        }

        if (chartManager.hasChangesToSaveInCache) {
            chartManager.hasChangesToSaveInCache = false
            // toMap copies the outer symbol map, so changes to it during the loop do not disturb
            // iteration. Each symbol and period pair becomes its own message: three symbols with
            // two periods each means six saves.
            for ((symbolId, quotesByPeriod) in chartManager.allQuotesAsMap.toMap()) {
                for ((period, quotes) in quotesByPeriod) {
                    val message = ATPlatformMessages.GetHistoryQuotesNotificationProto.newBuilder()
                        .setPeriod(period)
                        .addQuotes(ATPlatformMessages.SymbolHistoryQuotesProto.newBuilder().setSymbol(symbolId).addAllQuotes(quotes))
                        .build()
                    // Each message is built with a single symbol entry, so each cached chart file
                    // holds one symbol's quotes for one period.
                    saveHistoryQuotesMessage(message, this)
                }
            }
        }
    }

    // endregion

    // region Charts

    suspend fun getHistoryQuotesMessages(): HashMap<String, HashMap<String, ByteArray?>>? =
        accountCacheRepository.getHistoryQuotesMessages(accountId)

    /**
     * A missing file, an empty file or an unreadable one all give null, so the callers below treat
     * them alike.
     */
    suspend fun restoreHistoryQuotesMessage(symbolId: String?, period: String?): ATPlatformMessages.GetHistoryQuotesNotificationProto? {
        val bytes = accountCacheRepository.getHistoryQuotesMessage(accountId, symbolId, period)
        if (bytes == null || bytes.isEmpty()) return null
        return try { ATPlatformMessages.GetHistoryQuotesNotificationProto.parseFrom(bytes) } catch (ex: Exception) { null }
    }

    /**
     * The whole message is parsed just to answer yes or no. A file that exists but cannot be
     * parsed counts as absent.
     */
    suspend fun hasHistoryQuotesMessage(symbolId: String?, period: String?): Boolean =
        restoreHistoryQuotesMessage(symbolId, period) != null

    /**
     * Answers a chart's history request from the cache, as a cached chart response on ChartRxBus.
     */
    suspend fun sendHistoryQuotesMessage(symbolId: String?, period: String?) {
        // When there is nothing to restore, nothing is posted, and the chart keeps waiting for the
        // live answer.
        restoreHistoryQuotesMessage(symbolId, period)?.let {
            ChartRxBus.post(GetHistoryQuotesNotificationMessageEvent(it, true, false))
        }
    }

    suspend fun getMicroCharts(): Map<String, CopyOnWriteArrayList<MicroChartTick>>? {
        // Micro charts are stored as UTF-8 JSON bytes. Missing, empty or malformed data gives
        // null.
        val bytes = accountCacheRepository.getMicroCharts(accountId)
        if (bytes == null || bytes.isEmpty()) return null
        return try {
            // The TypeToken carries the generic type, so Gson builds lists of MicroChartTick and
            // not generic maps.
            gson.fromJson<HashMap<String, CopyOnWriteArrayList<MicroChartTick>>>(String(bytes), object : TypeToken<HashMap<String, CopyOnWriteArrayList<MicroChartTick>>>() {}.type)
        } catch (ex: Exception) {
            null
        }
    }

    suspend fun saveMicroCharts(microCharts: Map<String, CopyOnWriteArrayList<MicroChartTick>>) {
        // Written synchronously in the caller's coroutine, unlike the background message saves, so
        // a failure reaches the caller.
        accountCacheRepository.saveMicroCharts(accountId, gson.toJson(microCharts).toByteArray())
    }

    /**
     * Unlike the other methods, this one takes the account id as a parameter instead of reading
     * the current account.
     */
    suspend fun initializeChartScreenshots(accountId: Int): HashMap<String, String> =
        accountCacheRepository.initializeChartScreenshots(accountId)

    /**
     * Stored under the account that is current at the call.
     */
    suspend fun insertUpdateChartScreenshot(symbolId: String?, base64: String?): String? =
        accountCacheRepository.insertUpdateChartScreenshot(accountId, symbolId, base64)

    // endregion
}
