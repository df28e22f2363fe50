/*
 * Seeds an open EURUSD buy, and a buy limit 0.01 below its open price, straight into the trading
 * engine. It then logs in and edits both orders through the Trades screen. modify() is the shared
 * path: find the row, open the modify screen, run the caller's edits, submit, and confirm. After
 * each edit the test polls the engine until the server holds the new values. Along the way it
 * checks the position's Modify and Info tabs and, back on the list, that the row shows the new
 * take profit and stop loss. Prices are handled as five-decimal strings, so typed text and stored
 * doubles compare in the same form.
 */
package com.garbelix.app

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.OrderRequestProto
import com.garbelix.app.LiveApp.await
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.shownViews
import com.garbelix.app.LiveApp.type
import com.garbelix.app.LiveApp.view
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import kotlin.math.abs

/** Alice's EURUSD position and pending order, modified from the Trades screen: the position's stop loss and take
 *  profit, the pending order's price. */
@RunWith(RobolectricTestRunner::class)
class ModifyOrderJourneyTest : LiveJourney() {

    /**
     * Reads the account's open orders from the engine directly, not through the app. Each
     * server-side await below polls this.
     */
    private fun orders() = servers.trading.engine().openOrders(700001)

    /**
     * Places an order for account 700001 directly on the engine. The price defaults to 0.0 when
     * the caller gives none, as the market buy does.
     */
    private fun open(type: OrderTypeProto, lots: Double, price: Double = 0.0) = servers.trading.engine().openOrder(0,
        OrderRequestProto.newBuilder().setAccountId(700001).setSymbol("EURUSD").setType(type).setLots(lots).setPrice(price).build())

    /** Taps the row of the first order in the shown list, then the modify screen's button, then Confirm once the
     *  confirmation shows [confirmation]. */
    private fun modify(activity: Activity, list: Int, confirmation: List<String> = emptyList(), change: () -> Unit) {
        // Retries until the list has a bound lots text. It scrolls on every attempt, because the
        // adapter may fill only after the first check.
        await(activity, "row") {
            activity.findViewById<RecyclerView>(list)?.scrollToPosition(1) // the order's row, under its symbol's header
            shown(activity, list) && shownViews(view(activity, list), R.id.orderLots_TextView).isNotEmpty()
        }
        (shownViews(view(activity, list), R.id.orderLots_TextView).first().parent as View).performClick()
        await(activity, "modify screen") { shown(activity, R.id.modifyOrderButton_ColorButton) }
        change()
        AppStart.settle(activity, max = Duration.ofSeconds(2)) // the fields take the typed values
        view<View>(activity, R.id.modifyOrderButton_ColorButton).performClick()
        // Waits until every expected text appears in the dialog. With the empty default,
        // containsAll is true at once, so for the pending order this wait holds nothing back.
        await(activity, "confirmation showing $confirmation") { LiveApp.dialogTexts().containsAll(confirmation) }
        LiveApp.confirm(activity)
    }

    @Test
    fun positionsStopLossAndTakeProfitAndPendingOrdersPriceModified() {
        open(OrderTypeProto.BUY, 1.0)
        // single() also requires that the account starts with no open orders. The open price
        // anchors every value below.
        val at = orders().single().openPrice
        // For example, an open price of 1.08500 gives a limit at 1.07500, rounded to five decimals
        // before it is sent.
        open(OrderTypeProto.BUY_LIMIT, 0.5, "%.5f".format(at - 0.01).toDouble())
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        view<View>(activity, R.id.navigation_trades).performClick()

        // With an open price of 1.08500 these are 1.08000 and 1.09000. They are kept as strings so
        // the typed text and the server check use the same form.
        val stopLoss = "%.5f".format(at - 0.005)
        val takeProfit = "%.5f".format(at + 0.005)
        modify(activity, R.id.tradesPositionOrdersList_SmoothRecyclerView, listOf("SL:", stopLoss, "TP:", takeProfit)) {
            assertFalse("no not-enough-funds message at start", shown(activity, R.id.notEnoughFundsMessageViewContainer_ConstraintLayout))
            assertEquals("Deposit funds", activity.findViewById<TextView>(R.id.notEnoughFundsMessageDepositFundsActionButton_ColorButton).text.toString())
            assertFalse("stop loss field hidden while its switch is off", shown(activity, R.id.stopLossValue_TradingEditText))
            // the Info tab shows the position's details instead of the stop loss and take profit
            val tabs = view<TabLayout>(activity, R.id.positionOperation_TabLayout)
            // Tab index 2 is the Info tab and index 0 the Modify tab, as the await after each tap
            // confirms.
            tabs.getTabAt(2)!!.view.performClick()
            await(activity, "Info tab") { shown(activity, R.id.sectionInfoOrderNumber_TextView) }
            assertEquals("Order number", view<TextView>(activity, R.id.sectionInfoOrderNumberLabel_TextView).text.toString())
            assertFalse("no stop loss or take profit on the Info tab",
                shown(activity, R.id.stopLoss_SwitchCompatView) || shown(activity, R.id.takeProfit_SwitchCompatView))
            tabs.getTabAt(0)!!.view.performClick()
            await(activity, "Modify tab") { shown(activity, R.id.stopLoss_SwitchCompatView) && !shown(activity, R.id.sectionInfoOrderNumber_TextView) }
            // The switch has to be turned on first, because while it is off the value field is
            // hidden.
            view<View>(activity, R.id.stopLoss_SwitchCompatView).performClick()
            type(activity, R.id.stopLossValue_TradingEditText, stopLoss)
            view<View>(activity, R.id.takeProfit_SwitchCompatView).performClick()
            type(activity, R.id.takeProfitValue_TradingEditText, takeProfit)
        }
        await(activity, "stop loss and take profit on the server") {
            // The stored doubles are formatted back to five decimals so the check is a string
            // comparison. first {} picks the position rather than the limit order.
            orders().first { it.orderType == OrderTypeProto.BUY }.let { "%.5f".format(it.stopLoss) == stopLoss && "%.5f".format(it.takeProfit) == takeProfit }
        }

        activity.onBackPressed()
        await(activity, "Trades screen") { shown(activity, R.id.tradesOption_TabLayout) }
        await(activity, "the position's row with its take profit and stop loss") {
            // Scrolls again on each poll, as modify() does, so row 1 is bound when its texts are
            // read.
            activity.findViewById<RecyclerView>(R.id.tradesPositionOrdersList_SmoothRecyclerView)?.scrollToPosition(1)
            AppStart.visibleTexts(view(activity, R.id.tradesPositionOrdersList_SmoothRecyclerView)).containsAll(listOf("TP:", takeProfit, "SL:", stopLoss))
        }
        // Tab 1 of the Trades tabs lists pending orders, and modify() then works on that list.
        view<TabLayout>(activity, R.id.tradesOption_TabLayout).getTabAt(1)!!.view.performClick()
        // With an open price of 1.08500, the limit moves from 1.07500 to 1.06500.
        val price = "%.5f".format(at - 0.02)
        modify(activity, R.id.tradesPendingOrdersList_SmoothRecyclerView) { type(activity, R.id.orderOpenPrice_TradingEditText, price) }
        await(activity, "pending price on the server") {
            // Compares with a tolerance, since the parsed string and the engine's double can
            // differ in their last bits.
            abs(orders().first { it.orderType == OrderTypeProto.BUY_LIMIT }.openPrice - price.toDouble()) < 1e-9
        }
    }
}
