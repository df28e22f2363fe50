/*
 * Walks every TradesSection in enum order from the Trades screen. After each tab switch it checks
 * that only that section's marker view is shown, that only its label appears among the visible
 * texts, and that no visible text contains the placeholder words. Both maps must hold a key for
 * every enum value, since getValue throws on a missing key.
 */
package com.garbelix.app.ui.logged_in.trading.trades

import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment.TradesSection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Trades screen's tabs from the app's start: each shows its own section only (alice has no positions, orders or
 *  alerts yet, and her history). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TradesSectionsJourneyTest : LiveJourney() {
    /**
     * One view per section that only that section shows; the history section is marked by its list
     * rather than by a button.
     */
    private val own = mapOf(
        TradesSection.POSITIONS to R.id.newPositionOrderButton_ColorButton,
        TradesSection.ORDERS to R.id.newPendingOrderButton_ColorButton,
        TradesSection.PRICE_ALERT to R.id.addNewPriceAlert_ColorButton,
        TradesSection.HISTORY to R.id.tradesHistoryList_SmoothRecyclerView,
    )
    private val label = mapOf(
        TradesSection.POSITIONS to "No open position orders", TradesSection.ORDERS to "No open pending orders",
        TradesSection.PRICE_ALERT to "You have no price alerts", TradesSection.HISTORY to "Total P/L",
    )

    @Test
    fun eachTabShowsOnlyItsSection() {
        val activity = TradesJourney.aliceOnTrades()
        for (section in TradesSection.values()) {
            TradesJourney.tab(activity, section)
            AppStart.settle(activity, until = { shown(activity, own.getValue(section)) })
            // Filtering all the keys by visibility means that a marker of another section still on
            // screen also breaks the one-element expected list.
            assertEquals("$section shows its own views only", own.keys.filter { shown(activity, own.getValue(it)) }, listOf(section))
            val texts = AppStart.visibleTexts(activity.window.decorView)
            // Exactly the current section's label must be found, and no other section's label.
            assertEquals("$section: ${texts}", listOf(label.getValue(section)), label.values.filter { it in texts })
            // Any visible text containing one of these words fails, e.g. a leftover "button"
            // caption.
            assertEquals("no placeholder", emptyList<String>(), texts.filter { it.contains("button") || it.contains("time frame") || it.contains("visible") })
        }
    }
}
