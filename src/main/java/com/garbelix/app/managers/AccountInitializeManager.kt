/*
 * Drives the account start-up sequence: a queue of LightStreamer request messages is sent one at a
 * time, each only after a bus listener for its response is in place. The next message is taken
 * only when afterMessageHandledByManager reports a response matching the recorded request id.
 * initializeProto starts or resumes a run and puts accountManager.accountDataState into one of
 * three *_STARTED states, and requestNext does nothing outside those states. Each step is either
 * restored through accountCacheManager or sent live after setupCurrentMessage fills in symbol
 * data. A run ends in initializationSuccessful or initializationError, which set an ended state or
 * NOT_SET, clear the queue and listeners, and post an AccountInitializeEvent on
 * LightStreamerRxBus.
 */
package com.garbelix.app.managers

import android.util.Log
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.constants.LoggerMessageType
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.events.AccountInitializeEvent
import com.garbelix.app.io.events.ServerErrorEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.ls.events.GetAccountDetailsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetActivePriceAlertsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetClosedOrdersForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetNewsNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetOpenedOrdersForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetServerPublicInfoNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolTradingSessionsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsByTradeSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.BaseMessageEvent
import com.garbelix.app.io.ls.events.base.GetClosedPortfoliosForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.GetOpenPortfolioForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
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
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.io.rx_bus.NewsRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.PriceAlertsRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ServerDateTime
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds the queue, recorded ids and listeners of the current run as instance state, so every call
 * belonging to one run must reach the same instance.
 */
class AccountInitializeManager : BaseManager() {
    @Volatile
    private var  getServerPublicInfoSubscription: Disposable? = null

    @Volatile
    private var  getAccountDetailsSubscription: Disposable? = null

    @Volatile
    private var  getOpenPortfolioSubscription: Disposable? = null

    @Volatile
    private var  getClosedPortfoliosSubscription: Disposable? = null

    @Volatile
    private var  getSymbolsSubscription: Disposable? = null

    @Volatile
    private var  getSymbolsMarkupSettingsSubscription: Disposable? = null

    @Volatile
    private var  getSymbolTradingSessionsSubscription: Disposable? = null

    @Volatile
    private var  getSymbolHedgeSettingsSubscription: Disposable? = null

    @Volatile
    private var  getOpenedOrdersSubscription: Disposable? = null

    @Volatile
    private var  getClosedOrdersSubscription: Disposable? = null

    @Volatile
    private var  getNewsMessagesSubscription: Disposable? = null

    @Volatile
    private var  getActivePriceAlertsSubscription: Disposable? = null

    /**
     * Shared by all steps, so one server error at any step ends the whole run through
     * initializationError.
     */
    @Volatile
    private var  serverErrorSubscription: Disposable? = null

    /**
     * Like the other managers below, this is fetched from the Hilt entry point on first access and
     * then kept by lazy, so creating this manager does not need them yet.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).accountManager
    }

    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).symbolManager
    }

    val lightStreamerManager: LightStreamerManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).lightStreamerManager
    }

    val accountCacheManager: AccountCacheManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).accountCacheManager
    }

    val orderManager: OrderManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).orderManager
    }

    val historyManager: HistoryManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).historyManager
    }

    val chartManager: ChartManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).chartManager
    }

    val subscribingManager: SubscribingManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).subscribingManager
    }

    val newsManager: NewsManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).newsManager
    }

    val logManager: LogManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).logManager
    }

    /**
     * Pending steps in send order. Index 0 is the step in flight, and it stays in the list until
     * its response arrives and requestNext removes it.
     */
    private val messages: MutableList<LightStreamerMessage> = mutableListOf()
    /**
     * Keyed by the message's simple class name, so only one id per message type is kept.
     * getMessageNameByEvent must return these same names for responses to match.
     */
    private val initializationMessages: MutableMap<String, Int> = LinkedHashMap()   //class name to messageId

    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others launched with
     * loginCoroutineContext.
     */
    private val job = SupervisorJob()
    /**
     * Passed to launch on the application scope, so its Job replaces the scope's Job and these
     * coroutines run on the IO dispatcher as children of job.
     */
    val loginCoroutineContext: CoroutineContext = CoroutineScope(Dispatchers.IO + job).coroutineContext

    /**
     * Rebuilds the queue from scratch for a new run. The portfolio steps are not listed here;
     * addLinkedMessage inserts them later.
     */
    internal fun resetList() {
        // Read once, so both ends of the closed-orders window come from the same instant.
        val nowDate = ServerDateTime().currentServerDateTimeWithSeconds

        messages.clear()
        messages.add(GetServerTimeMessage())
        messages.add(GetAccountDetailsForAccountMessage())
        messages.add(GetSymbolsByTradeSetMessage())
        messages.add(GetSymbolsMarkupSettingsByMarkupSetMessage())
        messages.add(GetSymbolsHedgeSettingsByHedgeSetMessage())
        messages.add(GetOpenedOrdersForAccountMessage())
        // The window runs from six days before now up to now, in millis. For example, if now is
        // the 10th at 12:00, the range starts on the 4th at 12:00.
        messages.add(GetClosedOrdersForAccountMessage(nowDate.minusDays(6).millis, nowDate.millis))
        // Starts with an empty symbol list; setupCurrentMessage fills in the ids just before a
        // live send.
        messages.add(GetSymbolTradingSessionsForAccountMessage(mutableListOf()))
    }

    /**
     * Sent once every queued step is done. These go out directly with executeNow, with no listener
     * made and no id recorded, so they take no part in the queue.
     */
    private fun afterSuccessfulInitializationMessages() {
        // Automation builds skip these follow-up requests.
        if(!BuildUtils.isAutomation()) {
            val afterInitializationMessageList = mutableListOf<LightStreamerMessage>()
            afterInitializationMessageList.add(GetActivePriceAlertsForAccountMessage(0, 10))
            afterInitializationMessageList.add(GetNewsMessage(0, 500))

            afterInitializationMessageList.forEach { message ->
                message.executeNow()
            }
        }
    }

    /**
     * Disposes the subscriptions without nulling the fields. subscribeForEvent checks isDisposed,
     * so the next run resubscribes. With messages emptied, a later requestNext in a started state
     * goes straight to initializationSuccessful.
     */
    fun clearPendingMessagesAndSubscriptions() {
        messages.clear()
        initializationMessages.clear()
        getServerPublicInfoSubscription?.dispose()
        getAccountDetailsSubscription?.dispose()
        getOpenPortfolioSubscription?.dispose()
        getClosedPortfoliosSubscription?.dispose()
        getSymbolsSubscription?.dispose()
        getSymbolsMarkupSettingsSubscription?.dispose()
        getSymbolTradingSessionsSubscription?.dispose()
        getSymbolHedgeSettingsSubscription?.dispose()
        getOpenedOrdersSubscription?.dispose()
        getClosedOrdersSubscription?.dispose()
        getNewsMessagesSubscription?.dispose()
        getActivePriceAlertsSubscription?.dispose()
        serverErrorSubscription?.dispose()
    }

    /**
     * Advances the queue. With deletePrevious false it sends the head. With deletePrevious true it
     * treats the head as answered, removes it and sends the next, or finishes when none remain.
     * force makes subscribeForEvent build fresh listeners even when live ones exist.
     */
    internal fun requestNext(isCache: Boolean, deletePrevious: Boolean = false, force: Boolean = false) {
        // Acts only in the three started states, so responses arriving after a run ended or failed
        // change nothing.
        if(accountManager.accountDataState != AccountDataState.NOT_CACHED_INITIALIZATION_STARTED
            && accountManager.accountDataState != AccountDataState.CACHED_INITIALIZATION_STARTED
            && accountManager.accountDataState != AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED) {
            Log.d("LS-Init", "requestNext: not started - ${ accountManager.accountDataState}")
            return
        }

        if(messages.size != 0) {
            var message = messages[0]
            // Must run before the removal below: portfolio steps go in at indexes 1 and 2, and
            // they move to 0 and 1 once the head is removed.
            if(deletePrevious) addLinkedMessage(message)

            if(deletePrevious) {
                messages.removeAt(0) // We remove the current message from our list

                Log.d("LS-Init", "---${ if(isCache){
                    "Cached"
                } else{
                    "Live"
                }} remove of ${ message::class.java }---")

                // Our list is empty
                if(messages.size == 0) {
                    // The step just answered was the last one, so the run completes here instead
                    // of sending anything.
                    initializationSuccessful(isCache)
                    return
                }
                // Getting new message after deleting/removing one from our list
                message = messages[0]
            }

            // Waiting for successful completion of subscription and execute
            subscribeForEvent(message, force) {
                // Runs only when subscribeForEvent makes a new subscription. If a live one exists
                // for this type and force is false, nothing below runs for this step.
                Log.d("LS-Init", "---${ if(isCache){
                    "Cached"
                } else{
                    "Live"
                }} initialization of ${ message::class.java }---")

                // Recorded before sending so the response can be matched. setupCurrentMessage
                // returns the same instance, so this id belongs to the message that is sent.
                initializationMessages[message::class.java.simpleName] = message.lsMessageId
                if(!isCache) {
                    // Sent from a coroutine because setupCurrentMessage suspends while it fetches
                    // symbol data.
                    ActivTraderApplication.instance.scope.launch(loginCoroutineContext) {
                        setupCurrentMessage(message, isCache).executeNow()
                    }
                }
                else {
                    // On failure, retry once ignoring the cache date before reporting an error
                    accountCacheManager.restoreProto(message::class.java) { isInit ->
                        if(!isInit) {
                            accountCacheManager.restoreProto(message::class.java, ignoreDate = true) { isInitIgnoreDate ->
                                if(!isInitIgnoreDate) {
                                    Log.d("LS-Init", "---ErrorCodeProto.UNAUTHORIZED_VALUE for initialization of ${ message::class.java }---")

                                    // Reached only after both restores fail. A successful restore
                                    // does not call requestNext here, so progress then depends on
                                    // afterMessageHandledByManager receiving a cached event.
                                    initializationError(2, "")
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            // A queue that is already empty on entry also counts as success, for example after
            // clearPendingMessagesAndSubscriptions.
            initializationSuccessful(isCache)
        }
    }

    /**
     * Adds steps that depend on the head that was just answered. For example, with an isDPS
     * account, [Details, Symbols, ...] becomes [Details, OpenPortfolio, ClosedPortfolios, Symbols,
     * ...]. After requestNext removes Details, the portfolio steps are sent next.
     */
    private fun addLinkedMessage(message: LightStreamerMessage) {
        // Check if it's first message and if account is DPS
        when(message) {
            is GetAccountDetailsForAccountMessage -> {
                val accountIsUnitedKingdomDPS = accountManager.account.isDPS
                if(accountIsUnitedKingdomDPS){
                    messages.add(1, GetOpenPortfolioForAccountMessage()) // Inserting open portfolio as message with index 1 in our list
                    messages.add(2, GetClosedPortfoliosForAccountMessage()) // Inserting closed portfolio as message with index 2 in our list
                }
            }
        }
    }

    /**
     * Fills in request data just before a send and returns the same message instance. Only the
     * trading-sessions step is changed; every other message passes through untouched.
     */
    internal suspend fun setupCurrentMessage(message: LightStreamerMessage, isCache: Boolean = false): LightStreamerMessage {
        when(message) {
            is GetSymbolTradingSessionsForAccountMessage -> {
                val symbolIds = symbolManager.getAllUsedSymbolIds()

                // With no symbol ids, the message keeps its current symbol list and no statistics
                // or sentiments are requested.
                if(symbolIds.isEmpty()) {
                    return message
                }

                message.symbolIds = symbolIds
                // requestNext reaches this only with isCache false. The cached branch uses only
                // the non-Now statistics call.
                if(isCache) {
                    symbolManager.getSymbolsPriceStatistics(symbolIds)
                    symbolManager.getSymbolSentiments(symbolIds)
                }
                else {
                    // Any exception from the immediate fetch falls back to
                    // getSymbolsPriceStatistics, so a failure here does not stop the step from
                    // being sent.
                    try {
                        symbolManager.getSymbolsPriceStatisticsNow(symbolIds)
                    }
                    catch (exception: Exception) {
                        symbolManager.getSymbolsPriceStatistics(symbolIds)
                    }
                    symbolManager.getSymbolSentiments(symbolIds)
                }
            }
        }

        return message
    }

    /**
     * Starts or resumes a run on the IO context. A run already in a started state is resumed with
     * forced resubscription. A cached request after a finished cached run does nothing. Any other
     * case builds a new queue and sets a started state.
     */
    fun initializeProto(isCache: Boolean) {
        ActivTraderApplication.instance.scope.launch(loginCoroutineContext) {
            Log.d("LS-Init", "---${ if(isCache){
                "Cached"
            } else{
                "Live"
            }} initialization started---")

            // Runs on every entry, resumes included, before any request goes out, so the managers
            // are listening for the responses.
            setupListeners()
            if(accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED
                || accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_STARTED
                || accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED
            ) {
                Log.d("LS-Init", "requestNext from if")
                // Only live runs connect here; a resumed cached run continues without a connection
                // check.
                if (accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_STARTED || accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED) {
                    if (!lightStreamerManager.isConnected()) {
                        lightStreamerManager.connect(accountManager.isSwitchingAccount || accountManager.isLoggedIn)
                    }
                }
                // isCache comes from the stored state rather than the argument. force makes
                // subscribeForEvent resubscribe even where a live listener exists, so the head
                // step is sent again.
                requestNext(
                    isCache = accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED,
                    force = true
                )
            }
            else if(isCache && accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_ENDED) {
                // Nothing is sent, and no state change or event follows.
                Log.d("LS-Init", "isCache && CACHED_INITIALIZATION_ENDED")
            }
            else {
                Log.d("LS-Init", "reset list")
                // Drops any queue left from an earlier run before the new state is set.
                resetList()

                if(isCache) {
                    Log.d("LS-Init", "else: cache")
                    // A cached request here always starts a cached run, whatever ended state came
                    // before.
                    accountManager.accountDataState = AccountDataState.CACHED_INITIALIZATION_STARTED
                }
                else {
                    Log.d("LS-Init", "else: ${ accountManager.accountDataState}")
                    // Live transitions: NOT_SET becomes NOT_CACHED_INITIALIZATION_STARTED, and
                    // each of the three ended states becomes CACHED_LIVE_INITIALIZATION_STARTED.
                    // Other states are left as they are, and requestNext then does nothing unless
                    // the state is a started one.
                    if (accountManager.accountDataState == AccountDataState.NOT_SET) {
                        accountManager.accountDataState = AccountDataState.NOT_CACHED_INITIALIZATION_STARTED
                    } else if(accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_ENDED) {
                        accountManager.accountDataState = AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED
                    } else if(accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_ENDED) {
                        accountManager.accountDataState = AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED
                    } else if(accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED) {
                        accountManager.accountDataState = AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED
                    }
                    Log.e("LS-Init", "isConnecting")
                    // The argument is true when isSwitchingAccount or isLoggedIn is true, the same
                    // value the resume branch above passes.
                    lightStreamerManager.connect(!(!accountManager.isSwitchingAccount && !accountManager.isLoggedIn))
                }
                // Sends the head without force. Listeners that clear disposed at the end of the
                // last run count as absent and are rebuilt.
                requestNext(isCache)
            }
        }
    }

    /**
     * Finishes a run: sends the follow-up requests, drops the queue and step listeners while
     * keeping the connection, refreshes subscriptions, then moves the state to its ended form and
     * posts a success event.
     */
    fun initializationSuccessful(isCache: Boolean) {
        afterSuccessfulInitializationMessages()

        // Keeps the LightStreamer connection open, unlike initializationError, and empties the
        // queue so no further step is sent.
        clear(disconnect = false)
        ActivTraderApplication.instance.scope.launch(loginCoroutineContext) {
            subscribingManager.refreshSubscriptions()
        }

        // Only a run still in a started state posts the event, so a repeated call after the state
        // has changed posts nothing.
        if(accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_STARTED
            || accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED
            || accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED
        ) {

            val before = accountManager.accountDataState

            // Cached transitions: CACHED_INITIALIZATION_STARTED becomes
            // CACHED_INITIALIZATION_ENDED, and CACHED_LIVE_INITIALIZATION_STARTED becomes
            // CACHED_LIVE_INITIALIZATION_ENDED. NOT_CACHED_INITIALIZATION_STARTED is left
            // unchanged, though the event is still posted.
            if(isCache) {
                if (accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED) {
                    accountManager.accountDataState = AccountDataState.CACHED_INITIALIZATION_ENDED
                } else if(accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED) {
                    accountManager.accountDataState = AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED
                }
            }
            else {
                // Live transitions: CACHED_LIVE_INITIALIZATION_STARTED ends as
                // CACHED_LIVE_INITIALIZATION_ENDED. Every other started state,
                // CACHED_INITIALIZATION_STARTED included, ends as NOT_CACHED_INITIALIZATION_ENDED.
                if(accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED) {
                    accountManager.accountDataState = AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED
                } else if(accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_STARTED) {
                    accountManager.accountDataState = AccountDataState.NOT_CACHED_INITIALIZATION_ENDED
                } else {
                    accountManager.accountDataState = AccountDataState.NOT_CACHED_INITIALIZATION_ENDED
                }
            }

            val after = accountManager.accountDataState
            Log.d("LS-Init","---${ if(isCache){
                "Cached"
            } else{
                "Live"
            }} initialization ended--- Before $before After $after")

            logManager.sendToLogger(
                LoggerMessageType.INFO,
                "LS-Init",
                "${if(isCache){ "Cached" } 
                else{ "Live" }} initialization ended " +
                        "Before $before After $after",
                null,
                null,
                false,
                false
            )

            // Posted after the state change, so listeners already see the ended state.
            LightStreamerRxBus.post(AccountInitializeEvent(true,isCache))
        }
    }

    /**
     * Ends a run on failure: disconnects and clears everything first. Only if a run was in a
     * started state does it then log, reset the state to NOT_SET and post a failure event carrying
     * code and message.
     */
    fun initializationError(code: Int, message: String) {
        // Clearing first empties the queue, so no remaining step is sent after the failure.
        clear(disconnect = true)

        if(accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_STARTED
            || accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED
            || accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED
        ) {
            // Only CACHED_INITIALIZATION_STARTED is labelled Cached here; a CACHED_LIVE run is
            // labelled Live.
            Log.d("LS-Init", "---${ if(accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED){
                "Cached"
            } else{
                "Live"
            }} initialization ended due error($code)($message)---")

            logManager.sendToLogger(
                LoggerMessageType.ERROR,
                "LS-Init",
                "${ if(accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED){
                "Cached"
                } else{
                "Live"
                }} initialization ended due error($code)($message)",
                null,
                null,
                true,
                false
            )

            // The state is reset before posting so listeners of the failure event see NOT_SET. A
            // failed cached run says so, and its listeners retry live.
            val isCache = accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED
            accountManager.accountDataState = AccountDataState.NOT_SET

            LightStreamerRxBus.post(AccountInitializeEvent(false, isCache, code = code, message = message))
        }
    }

    /**
     * Called at the start of every initializeProto, before any request is sent. Each manager sets
     * up its own listeners, in this fixed order.
     */
    internal fun setupListeners() {
        Log.d("LS-Init", "setupListeners : before listeners")
        accountManager.setupListeners()
        Log.d("LS-Init", "setupListeners : after accountManager listeners")
        symbolManager.setupListeners()
        Log.d("LS-Init", "setupListeners : after symbolManager listeners")
        orderManager.setupListeners()
        Log.d("LS-Init", "setupListeners : after orderManager listeners")
        historyManager.setupListeners()
        Log.d("LS-Init", "setupListeners : after historyManager listeners")
        chartManager.setupListeners()
        Log.d("LS-Init", "setupListeners : after chartManager listeners")
        newsManager.setupListeners()
        Log.d("LS-Init", "setupListeners : after listeners")
    }

    /**
     * Called when a response event has been handled, and advances the queue only if the event
     * matches the recorded step. With id 17 stored for GetOpenedOrdersForAccountMessage, a live
     * event with requestId 17 advances and one with 16 is ignored. A cached event advances only
     * when its requestId is 0.
     */
    fun afterMessageHandledByManager(event: BaseMessageEvent) {
        val messageName = getMessageNameByEvent(event)
        // Events with no mapped name, such as price-alert responses, end here without effect.
        if(messageName.isNotNullAndEmpty()) {
            val msgId = initializationMessages[messageName]
            if(msgId != null) {
                val matchByRequestId = !event.isCached && msgId == event.requestId
                val cacheEqualZero = event.isCached && event.requestId == 0

                if(matchByRequestId || cacheEqualZero) {
                    // Removed before requestNext, so a repeated event for the same step cannot
                    // advance the queue twice.
                    initializationMessages.remove(messageName)

                    // The event's isCached flag decides whether the next step is restored from
                    // cache or sent live.
                    requestNext(event.isCached, deletePrevious = true)
                }
            }
        }
    }

    /**
     * Maps a response event to the simple class name of its request, which is the key requestNext
     * stores. Renaming a message class without updating these strings leaves its responses
     * unmatched, and the queue stops at that step.
     */
    private fun getMessageNameByEvent(event: BaseMessageEvent): String {
        return when(event) {
            is GetServerPublicInfoNotificationMessageEvent ->
                "GetServerTimeMessage"
            is GetAccountDetailsForAccountNotificationMessageEvent ->
                "GetAccountDetailsForAccountMessage"
            is GetOpenPortfolioForAccountNotificationMessageEvent ->
                "GetOpenPortfolioForAccountMessage"
            is GetClosedPortfoliosForAccountNotificationMessageEvent ->
                "GetClosedPortfoliosForAccountMessage"
            is GetSymbolsByTradeSetNotificationMessageEvent ->
                "GetSymbolsByTradeSetMessage"
            is GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent ->
                "GetSymbolsMarkupSettingsByMarkupSetMessage"
            is GetSymbolTradingSessionsForAccountNotificationMessageEvent ->
                "GetSymbolTradingSessionsForAccountMessage"
            is GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent ->
                "GetSymbolsHedgeSettingsByHedgeSetMessage"
            is GetOpenedOrdersForAccountNotificationMessageEvent ->
                "GetOpenedOrdersForAccountMessage"
            is GetClosedOrdersForAccountNotificationMessageEvent ->
                "GetClosedOrdersForAccountMessage"
            is GetNewsNotificationMessageEvent ->
                "GetNewsMessage"
            else ->
                String.EMPTY
        }
    }

    /**
     * Makes a listener on the matching bus for the message's response and triggers the step
     * through doOnSubscribe. A listener is rebuilt only when absent, disposed or forced; otherwise
     * doOnSubscribe is not called for that message.
     */
    private fun subscribeForEvent(message: LightStreamerMessage, force: Boolean = false, doOnSubscribe: () -> Unit) {
        // A message type with no branch here gets no listener and no doOnSubscribe call, so such a
        // step would never be sent.
        when(message) {
            is GetServerTimeMessage -> {
                // Every branch follows the same pattern: the listener disposes itself after the
                // first event flagged isSentFromMobile. Queue progress comes from
                // afterMessageHandledByManager, not from here.
                if(getServerPublicInfoSubscription == null || getServerPublicInfoSubscription?.isDisposed == true || force) {
                    getServerPublicInfoSubscription = AccountRxBus.listen(GetServerPublicInfoNotificationMessageEvent::class.java)
                        .doOnSubscribe {
                            // Runs during subscribe, before the Disposable is stored in the field,
                            // so the response listener already exists when the request goes out.
                            doOnSubscribe.invoke()
                        }
                        .subscribe { event ->
                            if(event.isSentFromMobile) {
                                getServerPublicInfoSubscription?.dispose()
                            }
                        }
                }
            }
            is GetAccountDetailsForAccountMessage -> {
                if(getAccountDetailsSubscription == null || getAccountDetailsSubscription?.isDisposed == true || force) {
                    getAccountDetailsSubscription = AccountRxBus.listen(GetAccountDetailsForAccountNotificationMessageEvent::class.java)
                        .doOnSubscribe {
                            doOnSubscribe.invoke()
                        }
                        .subscribe { event ->
                            if(event.isSentFromMobile) {
                                getAccountDetailsSubscription?.dispose()
                            }
                        }
                }
            }
            is GetOpenPortfolioForAccountMessage -> {
                if(getOpenPortfolioSubscription == null || getOpenPortfolioSubscription?.isDisposed == true || force) {
                    getOpenPortfolioSubscription = AccountRxBus.listen(GetOpenPortfolioForAccountNotificationMessageEvent::class.java)
                        .doOnSubscribe {
                            doOnSubscribe.invoke()
                        }
                        .subscribe { event ->
                            if(event.isSentFromMobile) {
                                getOpenPortfolioSubscription?.dispose()
                            }
                        }
                }
            }
            is GetClosedPortfoliosForAccountMessage -> {
                if(getClosedPortfoliosSubscription == null || getClosedPortfoliosSubscription?.isDisposed == true || force) {
                    getClosedPortfoliosSubscription = AccountRxBus.listen(GetClosedPortfoliosForAccountNotificationMessageEvent::class.java)
                        .doOnSubscribe {
                            doOnSubscribe.invoke()
                        }
                        .subscribe { event ->
                            if(event.isSentFromMobile) {
                                getClosedPortfoliosSubscription?.dispose()
                            }
                        }
                }
            }
            is GetSymbolsByTradeSetMessage -> {
                if(getSymbolsSubscription == null || getSymbolsSubscription?.isDisposed == true || force) {
                    getSymbolsSubscription = SymbolRxBus.listen(GetSymbolsByTradeSetNotificationMessageEvent::class.java)
                        .doOnSubscribe {
                            doOnSubscribe.invoke()
                        }
                        .subscribe { event ->
                            if(event.isSentFromMobile) {
                                getSymbolsSubscription?.dispose()
                            }
                        }
                }
            }
            is GetSymbolsMarkupSettingsByMarkupSetMessage -> {
                if(getSymbolsMarkupSettingsSubscription == null || getSymbolsMarkupSettingsSubscription?.isDisposed == true || force) {
                    getSymbolsMarkupSettingsSubscription =
                        SymbolRxBus.listen(GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent::class.java)
                            .doOnSubscribe {
                                doOnSubscribe.invoke()
                            }
                            .subscribe { event ->
                                if(event.isSentFromMobile) {
                                    getSymbolsMarkupSettingsSubscription?.dispose()
                                }
                            }
                }
            }
            is GetSymbolTradingSessionsForAccountMessage -> {
                if(getSymbolTradingSessionsSubscription == null || getSymbolTradingSessionsSubscription?.isDisposed == true || force) {
                    getSymbolTradingSessionsSubscription =
                        SymbolRxBus.listen(GetSymbolTradingSessionsForAccountNotificationMessageEvent::class.java)
                            .doOnSubscribe {
                                doOnSubscribe.invoke()
                            }
                            .subscribe { event ->
                                if(event.isSentFromMobile) {
                                    getSymbolTradingSessionsSubscription?.dispose()
                                }
                            }
                }
            }
            is GetSymbolsHedgeSettingsByHedgeSetMessage -> {
                if(getSymbolHedgeSettingsSubscription == null || getSymbolHedgeSettingsSubscription?.isDisposed == true || force) {
                    getSymbolHedgeSettingsSubscription =
                        SymbolRxBus.listen(GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent::class.java)
                            .doOnSubscribe {
                                doOnSubscribe.invoke()
                            }
                            .subscribe { event ->
                                if(event.isSentFromMobile) {
                                    getSymbolHedgeSettingsSubscription?.dispose()
                                }
                            }
                }
            }
            is GetOpenedOrdersForAccountMessage -> {
                if(getOpenedOrdersSubscription == null || getOpenedOrdersSubscription?.isDisposed == true || force) {
                    getOpenedOrdersSubscription = OrderRxBus.listen(GetOpenedOrdersForAccountNotificationMessageEvent::class.java)
                        .doOnSubscribe {
                            doOnSubscribe.invoke()
                        }
                        .subscribe { event ->
                            if(event.isSentFromMobile) {
                                getOpenedOrdersSubscription?.dispose()
                            }
                        }
                }
            }
            is GetClosedOrdersForAccountMessage -> {
                if(getClosedOrdersSubscription == null || getClosedOrdersSubscription?.isDisposed == true || force) {
                    getClosedOrdersSubscription = OrderRxBus.listen(GetClosedOrdersForAccountNotificationMessageEvent::class.java)
                        .doOnSubscribe {
                            doOnSubscribe.invoke()
                        }
                        .subscribe { event ->
                            if(event.isSentFromMobile) {
                                getClosedOrdersSubscription?.dispose()
                            }
                        }
                }
            }
            is GetNewsMessage -> {
                if(getNewsMessagesSubscription == null || getNewsMessagesSubscription?.isDisposed == true || force) {
                    getNewsMessagesSubscription = NewsRxBus.listen(GetNewsNotificationMessageEvent::class.java)
                        .doOnSubscribe {
                            doOnSubscribe.invoke()
                        }
                        .subscribe { event ->
                            if(event.isSentFromMobile) {
                                getNewsMessagesSubscription?.dispose()
                            }
                        }
                }
            }
            is GetActivePriceAlertsForAccountMessage -> {
                if(getActivePriceAlertsSubscription == null || getActivePriceAlertsSubscription?.isDisposed == true || force) {
                    getActivePriceAlertsSubscription =
                        PriceAlertsRxBus.listen(GetActivePriceAlertsForAccountNotificationMessageEvent::class.java)
                            .doOnSubscribe {
                                doOnSubscribe.invoke()
                            }
                            .subscribe { event ->
                                if(event.isSentFromMobile) {
                                    getActivePriceAlertsSubscription?.dispose()
                                }
                            }
                }
            }
        }

        // The shared error listener is checked on every call but rebuilt only when missing,
        // disposed or forced. A forced rebuild disposes the old one first, so two error listeners
        // never both fire.
        if(serverErrorSubscription == null || serverErrorSubscription?.isDisposed == true || force) {
            serverErrorSubscription?.dispose()
            serverErrorSubscription = LightStreamerRxBus.listen(ServerErrorEvent::class.java)
                .doOnSubscribe { }
                .subscribe { event ->
                    serverErrorSubscription?.dispose()
                    // The listener disposes itself before reporting, so the run ends only once
                    // even if more errors arrive.
                    initializationError(event.code, event.message)
                }
        }
    }

    /**
     * Disconnects first, and only when asked: initializationSuccessful keeps the connection and
     * initializationError drops it.
     */
    fun clear(disconnect: Boolean) {
        if(disconnect) {
            Log.d("LS-Init","clear: with disconnect")
            lightStreamerManager.disconnect()
        }

        clearPendingMessagesAndSubscriptions()
    }
}
