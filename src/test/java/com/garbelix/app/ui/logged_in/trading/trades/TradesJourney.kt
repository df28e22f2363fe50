package com.garbelix.app.ui.logged_in.trading.trades

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment
import com.garbelix.app.ui.views.TypedEditText
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.Servers
import java.time.Duration

/** Test support for the Trades journeys: alice on the Trades screen, the instrument picker, the order ticket and the
 *  dialogs (bottom sheets have their own windows, outside the activity's). */
object TradesJourney {
    const val ALICE_DEMO = 700001

    fun aliceOnTrades(): Activity = LiveApp.aliceOn(R.id.navigation_trades, R.id.tradesOption_TabLayout)

    /** alice on the Trades screen's price alerts (its add button shown). */
    fun aliceOnPriceAlerts(): Activity = aliceOnTrades().also { activity ->
        tab(activity, TradesFragment.TradesSection.PRICE_ALERT)
        AppStart.settle(activity, until = { shown(activity, R.id.addNewPriceAlert_ColorButton) })
    }

    /** The alert ticket of the symbol: [opener] tapped and the symbol picked; gives once its create button shows. */
    fun alertTicket(activity: Activity, opener: Int, symbol: String) {
        view<View>(activity, opener).performClick()
        pick(activity, symbol)
        AppStart.settle(activity, until = { shown(activity, R.id.createPriceAlertButton_ColorButton) })
    }

    fun tab(activity: Activity, section: TradesFragment.TradesSection) {
        view<TabLayout>(activity, R.id.tradesOption_TabLayout).getTabAt(section.ordinal)!!.select()
        AppStart.settle(activity, max = Duration.ofSeconds(2), until = { false })
    }

    fun texts(activity: Activity, id: Int): List<String> =
        LiveApp.shownViews(activity.window.decorView, id).flatMap { AppStart.visibleTexts(it) }

    /** What a list shows from its top and, scrolled, at its end (nothing while it is hidden, as an empty list is). */
    fun listTexts(activity: Activity, id: Int): List<String> {
        val recycler = LiveApp.shownViews(activity.window.decorView, id).firstOrNull() as RecyclerView? ?: return emptyList()
        recycler.scrollToPosition(0)
        AppStart.settle(activity, max = Duration.ofMillis(300), until = { false })
        val top = texts(activity, id)
        recycler.scrollToPosition((recycler.adapter?.itemCount ?: 1) - 1)
        AppStart.settle(activity, max = Duration.ofMillis(300), until = { false })
        return top + texts(activity, id)
    }

    /** The instrument picker: search the symbol and tap its row. */
    fun pick(activity: Activity, symbol: String) {
        AppStart.settle(activity, until = { shown(activity, R.id.searchField_TypedEditText) })
        view<TypedEditText>(activity, R.id.searchField_TypedEditText).apply { editText.requestFocus() }.setText(symbol)
        val row = { LiveApp.shownViews(activity.window.decorView, R.id.titleSymbol_TextView).firstOrNull { (it as TextView).text == symbol } }
        AppStart.settle(activity, until = { row() != null })
        (row()!!.parent as View).performClick()
    }

    /** From the Trades screen's "+" (or its empty list's button) as a user: pick, side, volume (and price), what
     *  [more] sets on the ticket, Place, confirm; then back to the Trades screen through the bottom bar once the
     *  server holds the order. */
    fun place(activity: Activity, servers: Servers, opener: Int, symbol: String, buy: Boolean, lots: String, price: String? = null,
              more: () -> Unit = {}) {
        val before = servers.trading.engine().openOrders(ALICE_DEMO).size
        view<View>(activity, opener).performClick()
        pick(activity, symbol)
        AppStart.settle(activity, until = { shown(activity, R.id.placeOrderButton_ColorButton) })
        view<View>(activity, if (buy) R.id.buttonBuyContainer_ConstraintLayout else R.id.buttonSellContainer_ConstraintLayout).performClick()
        view<TradingEditText>(activity, R.id.orderVolumeValue_TradingEditText).setText(lots)
        price?.let { view<TradingEditText>(activity, R.id.orderOpenPrice_TradingEditText).setText(it) }
        more()
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { view<View>(activity, R.id.placeOrderButton_ColorButton).isEnabled })
        view<View>(activity, R.id.placeOrderButton_ColorButton).performClick()
        tapInDialog(activity, R.id.confirmButton_ColorButton)
        assertTrue("$symbol order on the server", pump { servers.trading.engine().openOrders(ALICE_DEMO).size > before })
        // the app goes back to the markets screen, whose rows redraw on every price: leave it at once
        pump { shown(activity, R.id.navigation_trades) }
        view<View>(activity, R.id.navigation_trades).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.tradesOption_TabLayout) })
    }

    /** Runs the main looper's due tasks a bounded number at a time while real time passes, until the condition
     *  holds (idleFor would not return while other threads keep posting to the main thread). */
    fun pump(timeoutMillis: Long = 20_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end) {
            var n = 0
            while (n++ < 200 && !looper.isIdle) looper.runOneTask()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun tapInDialog(activity: Activity, id: Int) {
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { LiveApp.dialogViews(id).isNotEmpty() })
        LiveApp.dialogViews(id).first().performClick()
    }
}
