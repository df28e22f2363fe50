/*
 * Drives Alice's price alerts from the Trades screen's alerts tab through the same steps a user
 * takes, and checks each step against the trading engine's alert list. The private helpers open a
 * ticket, tap its price chip and create, then wait until the list shows the symbol. The one test
 * creates EURUSD and GOLD alerts, tests the price field and slider on the way, checks the row's
 * layout, modifies GOLD in place, then deletes one alert and then all of them.
 */
package com.garbelix.app.ui.logged_in.trading.trades

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.ALICE_DEMO
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.tapInDialog
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.texts
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.abs

/** Alice's price alerts from the Trades screen: created on two instruments through the picker (an empty price
 *  refused), one modified, one deleted, then all deleted; the server holds what the list shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PriceAlertsJourneyTest : LiveJourney() {
    /**
     * Alerts the engine lists for Alice's demo account with the flag set to true, with 0 and 100
     * as its paging arguments; later steps compare this list with the screen.
     */
    private fun active() = servers.trading.engine().alerts(ALICE_DEMO, true, 0, 100)

    /**
     * Only waits for the list to show the symbol; callers check what the server holds.
     */
    private fun create(activity: Activity, opener: Int, symbol: String, chip: Int) {
        TradesJourney.alertTicket(activity, opener, symbol)
        view<View>(activity, chip).performClick()
        view<View>(activity, R.id.createPriceAlertButton_ColorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView) && texts(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView).contains(symbol) })
    }

    /** The list row of the symbol's alert. */
    private fun row(activity: Activity, symbol: String): View {
        // first throws NoSuchElementException when no shown row carries the symbol, so callers
        // settle on the list before calling this.
        var v: View = LiveApp.shownViews(activity.window.decorView, R.id.symbolId_TextView).first { (it as TextView).text == symbol }
        // Climbs from the symbol's text view to the view whose parent is the RecyclerView, which
        // is the row's root; with no RecyclerView above it, the cast fails at the window root.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    @Test
    fun createOnTwoInstrumentsModifyDeleteOneAndAll() {
        val activity = TradesJourney.aliceOnPriceAlerts()
        TradesJourney.alertTicket(activity, R.id.addNewPriceAlert_ColorButton, "EURUSD")
        // The price field holds several texts, so the first one that parses as a number is taken
        // as the price.
        val start = AppStart.visibleTexts(view(activity, R.id.priceTargetValue_TradingEditText)).firstNotNullOf { it.toDoubleOrNull() }
        // The engine's bid is divided by 1e5 to compare it with the shown price; the allowed gap
        // is 0.03 % of the bid, e.g. a bid of 1.1 allows 0.00033.
        val bid = servers.trading.statistics("EURUSD").bid / 1e5
        assertTrue("the price starts at the quote: $start, bid $bid", abs(start - bid) < bid * 0.0003)
        // the slider's thumb, on its -200…+200 % scale, stands at +3 after the +3 % button
        view<View>(activity, R.id.positive3Percent_Chip).performClick()
        val slider = view<SeekBar>(activity, R.id.priceAlertStep_CustomSeekbar)
        // The progress is mapped onto -200…+200 and must be exactly 3; e.g. max 400 and progress
        // 203 give -200 + 203 = 3.
        assertEquals("slider's value", 3.0, -200 + 400.0 * slider.progress / slider.max, 0.0)
        view<TradingEditText>(activity, R.id.priceTargetValue_TradingEditText).setText("")
        // A settle can time out without failing, so the next line asserts that the button is
        // disabled.
        AppStart.settle(activity, until = { !view<View>(activity, R.id.createPriceAlertButton_ColorButton).isEnabled })
        assertFalse("an empty price is refused", view<View>(activity, R.id.createPriceAlertButton_ColorButton).isEnabled)
        // The +1 % chip fills the emptied price again, so the create button can be enabled.
        view<View>(activity, R.id.positive1Percent_Chip).performClick()
        view<View>(activity, R.id.createPriceAlertButton_ColorButton).performClick()
        AppStart.settle(activity, until = { texts(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView).contains("EURUSD") })

        create(activity, R.id.leftActionFirst_FrameLayout, "GOLD", R.id.negative5Percent_Chip)
        assertTrue("both listed", texts(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView).containsAll(listOf("EURUSD", "GOLD")))
        // Compares as sets, so a duplicate alert on one symbol would still pass here.
        assertEquals(setOf("EURUSD", "GOLD"), active().map { it.symbolId }.toSet())

        // a row: the symbol and the target price on one line, under them GTC and the live price, delete at the end
        val eurusd = row(activity, "EURUSD")
        // The live price fills in after the row shows; it is waited for before any bounds are read
        // from the row.
        AppStart.settle(activity, until = { eurusd.findViewById<TextView>(R.id.livePrice_TextView).text.isNotEmpty() })
        assertEquals("GTC", eurusd.findViewById<TextView>(R.id.alertTimeStamp_TextView).text.toString())
        val (symbol, gtc, target, live, delete) = listOf(R.id.symbolId_TextView, R.id.alertTimeStamp_TextView, R.id.priceValue_TextView,
            R.id.livePrice_TextView, R.id.closeIcon_ImageView).map { id -> Rect().also { eurusd.findViewById<View>(id).getGlobalVisibleRect(it) } }
        // Checks each text's centre against the other's bounds, the live price's right edge equal
        // to the target's, and the delete icon starting at or after the target's right edge.
        assertTrue("symbol $symbol, target $target on one line; GTC $gtc, live $live under them; delete $delete at the end",
            target.centerY() in symbol.top..symbol.bottom && gtc.centerY() in live.top..live.bottom && gtc.top >= symbol.bottom &&
                gtc.right <= live.left && live.top >= target.bottom && live.right == target.right && delete.left >= target.right)

        // Kept from before the change so its value and id can be compared afterwards.
        val gold = active().first { it.symbolId == "GOLD" }
        row(activity, "GOLD").performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.createPriceAlertButton_ColorButton) })
        assertEquals("Modify price alert", view<TextView>(activity, R.id.createPriceAlertButton_ColorButton).text.toString())
        view<View>(activity, R.id.negative10Percent_Chip).performClick()
        view<View>(activity, R.id.createPriceAlertButton_ColorButton).performClick()
        // The wait's result is not used; the next line asserts it. With an old value of 2000, the
        // new one must be below 1960.
        LiveApp.waitUntil { active().first { it.symbolId == "GOLD" }.value < gold.value * 0.98 }
        assertTrue("modified on the server: ${gold.value} → ${active()}", active().first { it.symbolId == "GOLD" }.value < gold.value * 0.98)
        // The same id shows the server changed the alert rather than replacing it.
        assertEquals(gold.id, active().first { it.symbolId == "GOLD" }.id)

        AppStart.settle(activity, until = { shown(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView) && texts(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView).contains("EURUSD") })
        row(activity, "EURUSD").findViewById<View>(R.id.closeIcon_ImageView).performClick()
        tapInDialog(activity, R.id.confirmButton_ColorButton)
        assertTrue("one deleted on the server", LiveApp.waitUntil { active().map { it.symbolId } == listOf("GOLD") })
        AppStart.settle(activity, until = { !texts(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView).contains("EURUSD") })
        // Only the symbol texts are kept, so the list must show GOLD exactly once and no EURUSD.
        assertEquals(listOf("GOLD"), texts(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView).filter { it == "EURUSD" || it == "GOLD" })

        // The toolbar's right action, once confirmed, deletes every alert.
        view<View>(activity, R.id.rightActionFirst_FrameLayout).performClick()
        tapInDialog(activity, R.id.confirmButton_ColorButton)
        assertTrue("all deleted on the server", LiveApp.waitUntil { active().isEmpty() })
        AppStart.settle(activity, until = { shown(activity, R.id.emptyPriceAlertsText_TextView) })
        assertTrue(texts(activity, R.id.tradesPriceAlertsContainer_ConstraintLayout).contains("You have no price alerts"))
    }
}
