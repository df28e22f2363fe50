package com.garbelix.app.ui.logged_in.trading.trades

import android.app.Activity
import android.view.View
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.dialogTexts
import com.garbelix.app.LiveApp.dialogViews
import com.garbelix.app.LiveApp.view
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.ALICE_DEMO
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.place
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.tapInDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** Alice's bulk close from the Trades screen (the toolbar's edit action → the sheet → confirmation): a buy and a sell
 *  of the same symbol together pay two spreads, so at least one of them is losing at any price: "close all losing"
 *  closes the losing ones on the server, each at a loss; then "close all positions" closes the rest and a new one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TradesBulkCloseJourneyTest : LiveJourney() {
    private fun openOrders() = servers.trading.engine().openOrders(ALICE_DEMO)

    private fun closed(ids: Set<Long>) = servers.trading.engine().closedOrders(ALICE_DEMO, 0, 0).filter { it.id in ids }

    private fun sheetRow(activity: Activity, row: Int): View {
        view<View>(activity, R.id.rightActionFirst_FrameLayout).performClick()
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { dialogViews(row).isNotEmpty() })
        return dialogViews(row).single()
    }

    @Test
    fun closeLosingThenAllCloseThemOnTheServer() {
        val activity = TradesJourney.aliceOnTrades()
        // LCrude: a spread wide against its moves, so the losing ones stay losing while they close
        place(activity, servers, R.id.newPositionOrderButton_ColorButton, "LCrude", true, "0.10")
        place(activity, servers, R.id.leftActionFirst_FrameLayout, "LCrude", false, "0.10")
        val fresh = openOrders().map { it.id }.toSet()
        assertEquals(2, fresh.size)

        val losing = sheetRow(activity, R.id.closeAllLosingPositionOrdersContainer)
        assertTrue("the sheet's labels: ${dialogTexts()}", dialogTexts().containsAll(listOf("Close all profitable", "Close all losing", "Close all positions")))
        losing.performClick()
        tapInDialog(activity, R.id.confirmButton_ColorButton)
        assertTrue("the server closed the losing positions", LiveApp.waitUntil { closed(fresh).isNotEmpty() })
        AppStart.settle(activity, max = Duration.ofSeconds(3))
        assertTrue("each closed at a loss: ${closed(fresh)}", closed(fresh).all { it.profit < 0 })

        // the profitable one may stay, so the list's empty-state button may not show: the toolbar's "+" always does
        place(activity, servers, R.id.leftActionFirst_FrameLayout, "EURUSD", true, "0.20")
        val rest = openOrders().map { it.id }.toSet()
        sheetRow(activity, R.id.closeAllPositionsContainer).performClick()
        tapInDialog(activity, R.id.confirmButton_ColorButton)
        assertTrue("close all positions leaves none on the server", LiveApp.waitUntil { openOrders().isEmpty() })
        assertEquals(rest.size, closed(rest).size)
    }
}
