package com.garbelix.app

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.LiveApp.await
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.account.AccountJourneys
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import kotlin.math.abs

/** The order ticket as alice opens it from a markets row: its prices and margin (the trading replacement's margin
 *  check) on EURUSD and GOLD, and a stop loss typed in pips (as Settings' order data input sets) and a trailing stop in pips,
 *  a take profit's and a stop loss's price and amount. */
@RunWith(RobolectricTestRunner::class)
class OrderTicketJourneyTest : LiveJourney() {

    private fun number(text: CharSequence) = text.toString().replace(Regex("[^0-9.-]"), "").toDouble()

    private fun number(activity: Activity, id: Int) = number(view<TextView>(activity, id).text)

    private fun openTicket(activity: Activity, symbol: String, lots: String) = number(LiveApp.ticket(activity, symbol, lots))

    /** Account → Settings → Order data input → [choice], then back to the markets. */
    private fun orderDataInput(activity: Activity, choice: String) {
        AccountJourneys.openAccount(activity)
        view<View>(activity, R.id.settingsContainer_ConstraintLayout).performClick()
        await(activity, "settings") { shown(activity, R.id.settingsMenu_SmoothRecyclerView) }
        val settings = view<RecyclerView>(activity, R.id.settingsMenu_SmoothRecyclerView)
        AccountJourneys.waitFor(activity, "Order data input in the settings") { "Order data input" in it || settings.scrollBy(0, settings.height / 3).let { false } }
        LiveApp.listRow(settings, "Order data input").performClick()
        await(activity, "order data input") { shown(activity, R.id.settingsOrderDataInputMenu_SmoothRecyclerView) }
        val inputs = view<RecyclerView>(activity, R.id.settingsOrderDataInputMenu_SmoothRecyclerView)
        AccountJourneys.waitFor(activity, "$choice in the order data input") { choice in it || inputs.scrollBy(0, inputs.height / 3).let { false } }
        LiveApp.listRow(inputs, choice).performClick()
        repeat(3) {
            if (!shown(activity, R.id.navigation_markets)) activity.onBackPressed()
            AppStart.settle(activity, max = Duration.ofSeconds(5), until = { shown(activity, R.id.navigation_markets) })
        }
        LiveApp.openTab(activity, R.id.navigation_markets, R.id.marketsWatchlists_TabLayout)
    }

    @Test
    fun ticketPricesAreTheMarketsAndAnotherOrdersMarginIsItsOwn() {
        val controller = LiveApp.aliceController()
        val activity = controller.get()
        orderDataInput(activity, "Pips/points")
        val eurusd = openTicket(activity, "EURUSD", "1")
        val buy = number(activity, R.id.buyPrice_TextView)
        val sell = number(activity, R.id.sellPrice_TextView)
        val firstMargin = number(activity, R.id.marginValue_TextView)
        assertTrue("EURUSD ticket buy $buy at the market's $eurusd", abs(buy - eurusd) < 0.001)
        assertTrue("EURUSD ticket sell $sell just under buy $buy", sell < buy && buy - sell < 0.001)
        assertEquals("the ticket's button", "Place order", view<TextView>(activity, R.id.placeOrderButton_ColorButton).text.toString())

        // a stop loss typed in pips (20 pips under the price: pips count from it, a loss down) goes out as its price,
        view<View>(activity, R.id.stopLoss_SwitchCompatView).performClick()
        LiveApp.type(activity, R.id.stopLossValue_TradingEditText, "-20")
        view<TradingEditText>(activity, R.id.stopLossValue_TradingEditText).editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // and a trailing stop of 10 pips as its price distance
        view<View>(activity, R.id.trailingStop_SwitchCompatView).performClick()
        LiveApp.type(activity, R.id.trailingStopValue_TradingEditText, "10")
        view<TradingEditText>(activity, R.id.trailingStopValue_TradingEditText).editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // and a take profit typed and then emptied goes out as none
        view<View>(activity, R.id.takeProfit_SwitchCompatView).performClick()
        LiveApp.type(activity, R.id.takeProfitValue_TradingEditText, "30")
        LiveApp.type(activity, R.id.takeProfitValue_TradingEditText, "")
        view<TradingEditText>(activity, R.id.takeProfitValue_TradingEditText).editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        await(activity, "Place order enabled with the stop loss and trailing stop") { view<View>(activity, R.id.placeOrderButton_ColorButton).isEnabled }
        view<View>(activity, R.id.placeOrderButton_ColorButton).performClick()
        await(activity, "confirmation") { LiveApp.shownAnywhere(activity, R.id.volumeWithCurrency_TextView) != null }
        val confirmed = (LiveApp.shownAnywhere(activity, R.id.volumeWithCurrency_TextView) as TextView).text
        assertEquals("the confirmation's volume ($confirmed): the entered lot", 1.0, number(confirmed), 0.0)
        LiveApp.confirm(activity)
        await(activity, "the order opened on the server") { servers.trading.engine().openOrders(700001).isNotEmpty() }
        val order = servers.trading.engine().openOrders(700001).single()
        assertEquals("stop loss 20 pips under the open price ${order.openPrice}", order.openPrice - 0.0020, order.stopLoss, 0.0005)
        assertEquals("trailing stop of 10 pips", 0.0010, order.trailingStopTier1, 0.0)
        assertEquals("no take profit once emptied", 0.0, order.takeProfit, 0.0)

        // a second ticket of the same volume: its margin is the order's own, not the account's whole margin less it
        AppStart.settle(activity, max = Duration.ofSeconds(3))
        if (shown(activity, R.id.placeOrderButton_ColorButton)) activity.onBackPressed()
        openTicket(activity, "EURUSD", "1")
        val margin = number(activity, R.id.marginValue_TextView)
        assertTrue("second order's margin $margin: the first's ($firstMargin)", abs(margin - firstMargin) < firstMargin * 0.05)
        // the margin beside its label; the stop loss field shown only once its switch is on
        val label = view<TextView>(activity, R.id.marginLabel_TextView)
        val value = view<TextView>(activity, R.id.marginValue_TextView)
        assertEquals("Margin", label.text.toString())
        assertTrue("margin value beside its label", value.parent === label.parent && abs(value.bottom - label.bottom) < label.height)
        assertFalse("stop loss field hidden while its switch is off", shown(activity, R.id.stopLossValue_TradingEditText))
        view<View>(activity, R.id.stopLoss_SwitchCompatView).performClick()
        assertTrue("stop loss field shown once its switch is on", shown(activity, R.id.stopLossValue_TradingEditText))
        // a take profit 30 pips up and the stop loss 20 down are shown as their prices and £ amounts ($10 a pip of a lot)
        view<View>(activity, R.id.takeProfit_SwitchCompatView).performClick()
        LiveApp.type(activity, R.id.takeProfitValue_TradingEditText, "30")
        LiveApp.type(activity, R.id.stopLossValue_TradingEditText, "-20")
        view<TradingEditText>(activity, R.id.stopLossValue_TradingEditText).editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val open = number(activity, R.id.buyPrice_TextView)
        assertEquals("TP: Amount", view<TextView>(activity, R.id.takeProfitDistanceLabel_TextView).text.toString())
        // both from the same price, which may be a tick ahead of the shown buy price
        val takeProfit = number(activity, R.id.takeProfitPriceLevelValue_TextView)
        assertEquals("take profit's price", open + 0.0030, takeProfit, 0.0002)
        assertEquals("stop loss's price", takeProfit - 0.0050, number(activity, R.id.stopLossPriceLevelValue_TextView), 0.000015)
        assertEquals("take profit's £ at GBPUSD about 1.27", 300 / 1.27, number(activity, R.id.takeProfitDistanceValue_TextView), 10.0)
        assertEquals("stop loss's £", -200 / 1.27, number(activity, R.id.stopLossDistanceValue_TextView), 7.0)
        // an emptied stop loss shows its other units as a dash, not as measured from a price of zero
        LiveApp.type(activity, R.id.stopLossValue_TradingEditText, "")
        view<TradingEditText>(activity, R.id.stopLossValue_TradingEditText).editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("-", "-"), listOf(R.id.stopLossDistanceValue_TextView, R.id.stopLossPriceLevelValue_TextView).map { view<TextView>(activity, it).text.toString() })
        // the keypad icon beside the volume puts the cursor in it
        view<View>(activity, R.id.volumeKeypad_ImageView).performClick()
        assertTrue("volume field focused by its keypad icon", view<TradingEditText>(activity, R.id.orderVolumeValue_TradingEditText).editText.isFocused)
        // a limit order chosen stays a limit order back from the background
        view<View>(activity, R.id.advancedButton_TextView).performClick()
        view<TabLayout>(activity, R.id.advancedView_TabLayout).getTabAt(1)!!.select()
        controller.pause().stop()
        controller.restart().resume()
        AppStart.settle(activity, max = Duration.ofSeconds(3))
        assertTrue("the limit order's price field back from the background", shown(activity, R.id.orderOpenPriceViewContainer_ConstraintLayout))

        activity.onBackPressed()
        await(activity, "markets") { shown(activity, R.id.marketsWatchlists_TabLayout) }
        val tabs = view<TabLayout>(activity, R.id.marketsWatchlists_TabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Commodities" }.view.performClick()
        val gold = openTicket(activity, "GOLD", "1")
        val goldBuy = number(activity, R.id.buyPrice_TextView)
        val goldSell = number(activity, R.id.sellPrice_TextView)
        assertTrue("GOLD ticket buy $goldBuy at the market's $gold", abs(goldBuy - gold) < 1.5)
        assertTrue("GOLD ticket sell $goldSell just under buy $goldBuy", goldSell < goldBuy && goldBuy - goldSell < 1.5)
    }
}
