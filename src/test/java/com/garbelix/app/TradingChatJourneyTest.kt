package com.garbelix.app

import android.view.View
import android.webkit.WebView
import com.garbelix.app.LiveApp.await
import com.garbelix.app.LiveApp.shownAnywhere
import com.garbelix.app.LiveApp.view
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.GetOaStatusWebResponse
import com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat.ZenviaTradingChatJSBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/** A chat-only user (frank: his account's symbols have no-day-trading days) places an order from the ticket: the
 *  trading chat opens on the web API's page, and the page's bridge gives the trade. His application is completed and
 *  he has no live account yet: the app asks for its status once a minute, not again on each answer. */
@RunWith(RobolectricTestRunner::class)
class TradingChatJourneyTest : LiveJourney() {

    @Test
    fun placingAnOrderOpensTheTradingChatWithTheTradeDetails() {
        val activity = LiveApp.loggedIn("frank@example.com", "Frank2024")
        val answers = AtomicInteger()
        val counting = WebRxBus.listen(GetOaStatusWebResponse::class.java).subscribe { answers.incrementAndGet() }
        AppStart.settle(activity, quiet = Duration.ofSeconds(10), max = Duration.ofSeconds(10))
        counting.dispose()
        assertTrue("application status answers in 10 s: $answers", answers.get() <= 1)
        LiveApp.ticket(activity, "EURUSD", "1")
        view<View>(activity, R.id.placeOrderButton_ColorButton).performClick()

        await(activity, "trading chat") { shownAnywhere(activity, R.id.content_WebView) != null }
        val web = shownAnywhere(activity, R.id.content_WebView) as WebView
        val url = shadowOf(web).lastLoadedUrl
        assertEquals("http://127.0.0.1:8480/TradingChat", url)
        val page = URL(url).readText()
        assertTrue("the page asks the bridge: $page", page.contains("ZenviaTradingChatJSBridge") && page.contains("getTradeDetails()"))
        val trade = JSONObject((shadowOf(web).getJavascriptInterface("ZenviaTradingChatJSBridge") as ZenviaTradingChatJSBridge).getTradeDetails())
        assertEquals("EURUSD", trade.getString("symbolId"))
        assertEquals("BUY", trade.getString("orderType"))
        assertEquals(1.0, trade.getString("volume").toDouble(), 1e-9)
        assertTrue("no order placed outside the chat", servers.trading.engine().openOrders(700006).isEmpty())
    }
}
