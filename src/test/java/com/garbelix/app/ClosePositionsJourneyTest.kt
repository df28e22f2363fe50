/*
 * Seeds the trading stub with five positions on account 700001, two GOLD buys and three EURUSD
 * positions, then closes them through the app's close screen and checks the stub's open orders
 * after each step. Each pass goes from Trades to the symbol's row and then uses one of the close
 * screen's three tabs: close selected, close by and net all. positions reads the engine directly,
 * so the checks see the server's state, not the app's display. The steps share their data in
 * order: net all works on what close by leaves.
 */
package com.garbelix.app

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.OrderRequestProto
import com.garbelix.app.LiveApp.await
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.shownViews
import com.garbelix.app.LiveApp.view
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Alice's positions closed from the close screen (Trades → a symbol's row), on its three tabs: two GOLD positions
 *  closed together, a EURUSD buy closed by a sell, and net all leaving EURUSD's net position. The Trades tabs keep
 *  their names whole at 320 dp; a stop loss shows after its label. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClosePositionsJourneyTest : LiveJourney() {

    /**
     * Opens the order straight in the stub's engine for account 700001, before the app logs in; a
     * stop loss of 0.0 is the default.
     */
    private fun open(symbol: String, type: OrderTypeProto, lots: Double, stopLoss: Double = 0.0) = servers.trading.engine().openOrder(0,
        OrderRequestProto.newBuilder().setAccountId(700001).setSymbol(symbol).setType(type).setLots(lots).setStopLoss(stopLoss).build())

    /**
     * Each of the symbol's open orders as "TYPE lots", sorted so that comparisons don't depend on
     * order; for example, after close by EURUSD gives "BUY 0.6", "SELL 0.3".
     */
    private fun positions(symbol: String) =
        servers.trading.engine().openOrders(700001).filter { it.symbol == symbol }.map { "${it.orderType} ${it.lots}" }.sorted()

    /**
     * The text of the first shown view with the id under the row, or null when there is none.
     */
    private fun text(row: View, id: Int) = (shownViews(row, id).firstOrNull() as TextView?)?.text?.toString()

    /** Scrolls the shown list to each row in turn (as a user does) and taps the first whose texts match. */
    private fun tapRow(activity: Activity, list: Int, matches: (View) -> Boolean) {
        val recycler = view<RecyclerView>(activity, list)
        // A row off screen may have no view, so each position is scrolled to and given up to 300
        // ms to lay out; a null from findViewByPosition skips that position.
        for (position in 0 until recycler.adapter!!.itemCount) {
            recycler.scrollToPosition(position)
            AppStart.settle(activity, max = java.time.Duration.ofMillis(300))
            val row = recycler.layoutManager!!.findViewByPosition(position) ?: continue
            // The empty let turns the click's Boolean into Unit, so it can be returned from this
            // Unit function.
            if (matches(row)) return row.performClick().let { }
        }
        throw AssertionError("no such row in the list")
    }

    /** From the Trades screen: taps the symbol's positions row, which opens its close screen. */
    private fun closeScreen(activity: Activity, symbol: String) {
        await(activity, "Trades screen with $symbol") { shown(activity, R.id.tradesPositionOrdersList_SmoothRecyclerView) }
        tapRow(activity, R.id.tradesPositionOrdersList_SmoothRecyclerView) { text(it, R.id.symbolId_TextView) == symbol }
        await(activity, "close screen") { shown(activity, R.id.closePositions_TabLayout) }
    }

    /** The shown section's list takes the screen's height between the tabs and its button. */
    private fun fillsScreen(activity: Activity, list: Int, button: Int) = await(activity, "list between the tabs and its button") {
        // Holds only when the list's height equals the gap from the divider's bottom to the
        // button's top; await checks again until the layout makes it so.
        view<View>(activity, list).height == view<View>(activity, button).top - view<View>(activity, R.id.closePositionTabLayoutDivider_View).bottom
    }

    /**
     * Indices 0, 1 and 2 are the close selected, close by and net all tabs as this test uses them.
     */
    private fun tab(activity: Activity, index: Int) = view<TabLayout>(activity, R.id.closePositions_TabLayout).getTabAt(index)!!.view.performClick()

    private fun confirm(activity: Activity, button: Int) {
        view<View>(activity, button).performClick()
        // LiveApp.confirm waits for a confirm button in the activity or in a dialog, then taps it.
        LiveApp.confirm(activity)
    }

    @Test
    fun closeSelectedCloseByAndNetAll() {
        open("GOLD", OrderTypeProto.BUY, 0.1, stopLoss = 1000.0)
        open("GOLD", OrderTypeProto.BUY, 0.2)
        open("EURUSD", OrderTypeProto.BUY, 1.0)
        open("EURUSD", OrderTypeProto.SELL, 0.4)
        open("EURUSD", OrderTypeProto.SELL, 0.3)
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        view<View>(activity, R.id.navigation_trades).performClick()
        await(activity, "Trades tabs") { shown(activity, R.id.tradesOption_TabLayout) }
        // The first TextView inside each tab's view is taken as its label.
        val tabs = view<TabLayout>(activity, R.id.tradesOption_TabLayout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.view.children.filterIsInstance<TextView>().first() } }
        // A line count of 1 for each label means none wrapped; the expected list also fixes the
        // count of tabs at four.
        assertEquals("the Trades tabs' names whole", listOf(1, 1, 1, 1), tabs.map { it.lineCount })

        // close selected: the symbol's row selects both positions
        closeScreen(activity, "GOLD")
        fillsScreen(activity, R.id.closePositionsList_SmoothRecyclerView, R.id.closePositions_ColorButton)
        // Read from the first shown stop loss label in the list; the first GOLD position carries
        // the stop loss of 1000.
        await(activity, "the stop loss after its label") { text(view(activity, R.id.closePositionsList_SmoothRecyclerView), R.id.stopLossLabel_TextView) == "SL:" }
        tapRow(activity, R.id.closePositionsList_SmoothRecyclerView) { text(it, R.id.symbolId_TextView) == "GOLD" }
        // The button's text is taken as the sign that tapping the GOLD row selected both
        // positions.
        await(activity, "both selected") { view<TextView>(activity, R.id.closePositions_ColorButton).text == "Close all positions" }
        confirm(activity, R.id.closePositions_ColorButton)
        await(activity, "GOLD positions closed") { positions("GOLD").isEmpty() }

        // After closing, the app may be on the close screen or on Trades, so back is pressed only
        // when the Trades tabs aren't shown.
        if (!shown(activity, R.id.tradesOption_TabLayout)) activity.onBackPressed()
        closeScreen(activity, "EURUSD")
        tab(activity, 1)
        await(activity, "close by list") { shown(activity, R.id.closeByList_SmoothRecyclerView) }
        fillsScreen(activity, R.id.closeByList_SmoothRecyclerView, R.id.closeBy_ColorButton)
        // The 1.00 buy and the 0.40 sell are tapped as the pair; closing them leaves 1.0 - 0.4 =
        // 0.6 of the buy, and the 0.3 sell is untouched.
        tapRow(activity, R.id.closeByList_SmoothRecyclerView) { text(it, R.id.orderLots_TextView) == "1.00" }
        tapRow(activity, R.id.closeByList_SmoothRecyclerView) { text(it, R.id.orderLots_TextView) == "0.40" }
        await(activity, "a pair selected") { view<View>(activity, R.id.closeBy_ColorButton).isEnabled }
        confirm(activity, R.id.closeBy_ColorButton)
        await(activity, "buy closed by the sell") { positions("EURUSD") == listOf("BUY 0.6", "SELL 0.3") }

        // The close screen is opened again for EURUSD only if the app has left it.
        if (!shown(activity, R.id.closePositions_TabLayout)) closeScreen(activity, "EURUSD")
        tab(activity, 2)
        await(activity, "net all") { shown(activity, R.id.netAll_ColorButton) && view<View>(activity, R.id.netAll_ColorButton).isEnabled }
        fillsScreen(activity, R.id.netAllList_SmoothRecyclerView, R.id.netAll_ColorButton)
        confirm(activity, R.id.netAll_ColorButton)
        // Net all offsets the 0.6 buy against the 0.3 sell, which leaves a single buy of 0.3.
        await(activity, "net position left") { positions("EURUSD") == listOf("BUY 0.3") }
        assertEquals(listOf<String>(), positions("GOLD"))
    }
}
