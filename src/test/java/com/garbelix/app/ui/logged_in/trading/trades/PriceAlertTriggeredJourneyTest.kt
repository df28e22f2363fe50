package com.garbelix.app.ui.logged_in.trading.trades

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.ALICE_DEMO
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.texts
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.time.Duration

/** A price alert set a point above LCrude's current sell price from the Trades screen, a level the server's bid has
 *  already crossed (the app's sell is the bid less the symbol's 2-point markup, and LCrude's bid moves about 0.2 of a
 *  point a tick): the server fires it, the user is told "LCrude has reached your set price level of …" and the alert
 *  leaves the list; once another notice is tapped away, the notices left each keep a slot of their own. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PriceAlertTriggeredJourneyTest : LiveJourney() {
    @Test
    fun alertNearTheCurrentPriceIsToldAndLeavesTheList() {
        val activity = TradesJourney.aliceOnPriceAlerts()
        TradesJourney.alertTicket(activity, R.id.addNewPriceAlert_ColorButton, "LCrude")
        view<View>(activity, R.id.neutral_Chip).performClick()
        // the user types a price a point above the current one (an alert on a rise) and taps Done
        val field = view<TradingEditText>(activity, R.id.priceTargetValue_TradingEditText)
        val typed = field.getBigDecimal().add(BigDecimal("0.01"))
        field.setText(typed.toPlainString())
        field.editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        view<View>(activity, R.id.createPriceAlertButton_ColorButton).performClick()
        val sent = { servers.trading.engine().let { it.alerts(ALICE_DEMO, true, 0, 10) + it.alerts(ALICE_DEMO, false, 0, 10) } }
        assertTrue("created on the server", LiveApp.waitUntil { sent().isNotEmpty() })
        val value = sent().single().value
        assertEquals("the typed price", typed.toDouble(), value, 0.0)

        val told = AppStart.settle(activity, max = Duration.ofSeconds(45),
            until = { now -> now.any { it.startsWith("LCrude has reached your set price level of") } })
        assertTrue("the user is told: $told", told.contains("LCrude has reached your set price level of ${value.toBigDecimal()}."))
        val notice = LiveApp.shownViews(activity.window.decorView, R.id.toastText_TextView).map { it as TextView }.first { it.text.startsWith("LCrude") }
        val needs = minOf(notice.paint.measureText(notice.text.toString()), activity.window.decorView.width / 2f)
        assertTrue("the notice's text ${notice.width} px wide, needs $needs", notice.width >= needs)
        // two more notices while it shows, and the user taps one away: each of the others keeps a slot of its own
        val notices = { LiveApp.shownViews(activity.window.decorView, R.id.toastText_TextView).map { it as TextView } }
        repeat(2) { StackedNotification.create().setText("Notice $it").show() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        generateSequence<View>(notices().first { it.text == "Notice 0" }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val tops = notices().map { IntArray(2).apply(it::getLocationOnScreen)[1] }
        assertTrue("each of the notices left in a slot of its own: $tops", tops.size >= 2 && tops.size == tops.toSet().size)
        assertEquals(0, servers.trading.engine().alerts(ALICE_DEMO, true, 0, 10).size)
        AppStart.settle(activity, until = { shown(activity, R.id.emptyPriceAlertsText_TextView) })
        assertFalse("the alert left the list", texts(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView).contains("LCrude"))
    }
}
