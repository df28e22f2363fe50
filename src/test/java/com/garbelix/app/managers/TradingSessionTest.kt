/*
 * Runs a full trading session against local server replacements. It logs in through the login view
 * model, waits for the account data to initialise, subscribes a symbol for prices, and sends a
 * market buy order. Order results arrive on OrderRxBus. Subscriptions pick out this request's
 * opened event, any error, and the profit updates of the opened position. The profit expected from
 * the latest close price is then compared with the value the app reported. setUp starts the
 * servers before the app goes online. tearDown disposes the subscriptions, disconnects the
 * Lightstreamer manager, then stops the servers.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformCommon.OrderTypeProto
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.waitUntil
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.constants.OrderUpdateType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.OrderNewModifyCloseErrorEvent
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.ui.logged_out.login.LoginViewModel.LoginAction.LoginState
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Servers

/**
 * After a login through the login screen's view model, the app's Lightstreamer clients (trading and market data)
 * against the trading server replacement, with the stream key and adapters of the web API replacement's answer.
 */
@RunWith(RobolectricTestRunner::class)
class TradingSessionTest {

    /**
     * lateinit, because startServers runs in setUp. tearDown checks isInitialized in case setUp
     * failed before the assignment.
     */
    private lateinit var servers: Servers
    /**
     * Collects every bus subscription so that tearDown can dispose all of them at once.
     */
    private val subscriptions = CompositeDisposable()

    @Before
    fun setUp() {
        // The servers must be running before online() is called.
        servers = LiveApp.startServers()
        LiveApp.online()
    }

    @After
    fun tearDown() {
        // Subscriptions are disposed before disconnecting, so no bus callback runs while the
        // session is being shut down.
        subscriptions.dispose()
        LiveApp.app.lightStreamerManager.disconnect()
        if (::servers.isInitialized) servers.stop()
    }

    @Test
    fun afterLoginTheAccountIsInitialisedPricesStreamAndAMarketOrderFillsAndFollowsThePrice() {
        val app = LiveApp.app
        val managers = EntryPointAccessors.fromApplication(app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java)
        val symbolManager = managers.symbolManager
        val orderManager = managers.orderManager

        // log in: web login, then the account data initialisation over the trading stream
        val viewModel = LiveApp.loginViewModel()
        // States are added from the LiveData observer's thread and read by the waiting test
        // thread, hence the synchronized list.
        val states = Collections.synchronizedList(mutableListOf<LoginState>())
        // observeForever needs no lifecycle owner. Each emission is a list of actions, and each
        // action's state is recorded in order.
        viewModel.getLoginActionLiveData().observeForever { actions -> actions.forEach { states.add(it.loginState) } }
        viewModel.askForBiometricAuthenticationOrTryToLoginWithProvidedCredentials("alice@example.com", "Alice2024")
        // Waits up to 60 seconds for the first state. The login covers the web call and the
        // account initialisation over the stream.
        waitUntil(60_000) { states.isNotEmpty() }
        // Exactly one state is expected, SUCCESSFUL, with nothing before it.
        assertEquals(listOf(LoginState.SUCCESSFUL), states.toList())
        assertEquals(AccountDataState.NOT_CACHED_INITIALIZATION_ENDED, app.accountManager.accountDataState)
        assertEquals(700001, app.accountManager.account.accountId)

        // prices: the market-data items change the symbol's bid
        val symbol = symbolManager.allSymbolsAsMap["EURGBP"]
        assertNotNull("EURGBP from the symbols of the trade set", symbol)
        // This subscription is what starts the symbol's price items flowing.
        managers.subscribingManager.subscribeForNewModifyCloseOrder(symbol)
        assertTrue("first price", waitUntil { symbol!!.hasReceivedPrices() })
        val firstBid = symbol!!.bid
        // The bid is compared with the first one received, which proves that prices keep
        // streaming.
        assertTrue("bid moves", waitUntil { symbol.bid != firstBid })

        // a market order through OrderManager's send path comes back as an open position
        val newOrder = NewOrder().apply {
            symbolId = "EURGBP"
            symbolDigits = symbol.digits
            tradeScreen = TradeScreen.NEW_MARKET_ORDER
            orderType = OrderTypeProto.BUY
            volume = BigDecimal("0.10")
        }
        // Builds the request but does not send it, so listeners can be registered before
        // executeNow.
        val message = orderManager.createOpenOrderMessage(newOrder)
        val opened = AtomicReference<OpenedOrderEvent>()
        val error = AtomicReference<OrderNewModifyCloseErrorEvent>()
        val pnl = Collections.synchronizedList(mutableListOf<Pair<BigDecimal, BigDecimal>>())
        // Only the opened event whose requestId equals this message's lsMessageId is kept.
        subscriptions.add(OrderRxBus.listen(OpenedOrderEvent::class.java).subscribe { if (it.requestId == message.lsMessageId) opened.set(it) })
        // Any order error ends the wait, and the error code is then reported in the assertion.
        subscriptions.add(OrderRxBus.listen(OrderNewModifyCloseErrorEvent::class.java).subscribe { error.set(it) })
        subscriptions.add(OrderRxBus.listen(UpdatedOrderEvent::class.java).subscribe {
            val order = opened.get()?.order
            val closePrice = it.order.closePrice
            // Keeps only PNL updates of the opened order that carry a positive close price, as
            // pairs of close price and profit.
            if (order != null && it.updateType == OrderUpdateType.PNL && it.order.id == order.id && closePrice != null && closePrice.signum() > 0) {
                pnl.add(closePrice to it.order.pnl)
            }
        })
        message.executeNow()
        // Waits for whichever comes first, the opened event or an error.
        waitUntil { opened.get() != null || error.get() != null }
        assertNull("order error", error.get()?.errorCodeProto)
        val order = opened.get().order
        assertTrue(order.isPosition)
        assertTrue(order.openPrice > BigDecimal.ZERO)
        assertTrue("in the positions", orderManager.hasPositionsOrder(order.id))

        // its profit follows the price: (bid - open) x contract size x lots, in GBP (EURGBP's profit currency)
        assertTrue("profit after two prices", waitUntil { pnl.map { it.first }.distinct().size >= 2 })
        val (closePrice, profit) = pnl.last()
        // For example, with a close price 0.00023 above the open price and 0.10 lots: 0.00023 ×
        // 100000 × 0.10 = 2.3.
        val expected = closePrice.subtract(order.openPrice).multiply(BigDecimal(100_000)).multiply(order.lots)
        // The tolerance of 0.011 allows for rounding the reported profit to two decimals.
        assertEquals(expected.toDouble(), profit.toDouble(), 0.011)
    }
}
