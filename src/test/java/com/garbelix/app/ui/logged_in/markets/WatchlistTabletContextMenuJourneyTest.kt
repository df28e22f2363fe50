/*
 * Exercises a watchlist card's context menu on a landscape, tablet-sized Robolectric screen. Each
 * menu action starts with openMenu, which clicks the sell part of the EURUSD card, waits for the
 * dialog window holding the menu, and checks that the menu is drawn whole and names EURUSD. From
 * the menu the test opens symbol information and checks its values, opens a price alert and goes
 * back, and finally opens a new order that must have the sell side selected. menu() and info()
 * each find their window as the newest dialog window that holds their own container id.
 */
package com.garbelix.app.ui.logged_in.markets

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** A watchlist card's context menu on a tablet, from the app's start as alice: symbol information, a new price alert
 *  and a new order on the tapped side. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class WatchlistTabletContextMenuJourneyTest : LiveJourney() {

    @Test
    fun cardMenuOpensSymbolInformationPriceAlertAndNewOrderOnTheTappedSide() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        // The card's sell view must exist before openMenu can click it.
        AppStart.settle(activity, until = { sellOf(activity, "EURUSD") != null })

        var menu = openMenu(activity)
        // The titles are compared in menu order.
        assertEquals(listOf("New order", "Open chart", "New price alert", "Symbol specification"),
            listOf(R.id.newOrderTitle_TextView, R.id.openChartTitle_TextView, R.id.openPriceAlertTitle_TextView,
                R.id.symbolInformationTitle_TextView).map { text(menu, it) })
        LiveApp.shownViews(menu, R.id.symbolInformationContainer_ConstraintLayout).single().performClick()
        // Waits for the lot size text too, not only for the window, so the values below are
        // filled.
        AppStart.settle(activity, until = { info() != null && text(info()!!, R.id.lotSizeValue_TextView).isNotEmpty() })
        val info = info()!!
        assertEquals("EURUSD", text(info, R.id.symbolId_TextView))
        assertEquals("100,000.0 EUR", text(info, R.id.lotSizeValue_TextView))
        assertEquals("0.01 Lots", text(info, R.id.minVolumeValue_TextView))
        assertEquals("swaps of -6.5 and 1.2 points", listOf("-0.65 PIPS", "0.12 PIPS"),
            listOf(text(info, R.id.longSwapValue_TextView), text(info, R.id.shortSwapValue_TextView)))
        LiveApp.shownViews(info, R.id.closeDialog_ImageView).single().performClick()
        // The information counts as closed once no dialog window holds its id.
        AppStart.settle(activity, until = { info() == null })

        menu = openMenu(activity)
        LiveApp.shownViews(menu, R.id.openPriceAlertContainer_ConstraintLayout).single().performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.createPriceAlertButton_ColorButton) })
        assertTrue("price alert for EURUSD", LiveApp.shown(activity, R.id.createPriceAlertButton_ColorButton))
        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // Back leaves the price alert; the wait for the card makes the next openMenu find it
        // again.
        AppStart.settle(activity, until = { sellOf(activity, "EURUSD") != null })

        menu = openMenu(activity)
        LiveApp.shownViews(menu, R.id.newOrderContainer_ConstraintLayout).single().performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.buttonSellContainer_ConstraintLayout) })
        // The menu was opened from the sell part, so the sell container must be the selected one.
        assertTrue("new order on the sell side", LiveApp.view<View>(activity, R.id.buttonSellContainer_ConstraintLayout).isSelected)
    }

    /** A tap on the sell side of the EURUSD card opens its menu. */
    private fun openMenu(activity: Activity): View {
        sellOf(activity, "EURUSD")!!.performClick()
        // Waits ten seconds at most for the menu's dialog window.
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { menu() != null })
        val menu = menu()!!
        val card = LiveApp.shownViews(menu, R.id.watchlistTabletContextMenuContainer_ConstraintLayout).single()
        val seen = Rect()
        // getGlobalVisibleRect returns false when nothing is visible, and a visible rect the size
        // of the card means that no part is clipped.
        assertTrue("menu drawn whole in its window: $seen", card.getGlobalVisibleRect(seen) && seen.width() == card.width && seen.height() == card.height)
        assertEquals("EURUSD", text(menu, R.id.symbolId_TextView))
        return menu
    }

    /**
     * Returns the single sell view of the first shown card with this symbol, or null when no such
     * card is shown.
     */
    private fun sellOf(activity: Activity, symbolId: String): View? =
        LiveApp.shownViews(activity.window.decorView, R.id.expanded_container)
            .firstOrNull { text(it, R.id.expandedSymbolId_TextView) == symbolId }
            ?.let { LiveApp.shownViews(it, R.id.expandedSell_View).single() }

    private fun menu() = LiveApp.dialogWindows().lastOrNull { LiveApp.shownViews(it, R.id.watchlistTabletContextMenuContainer_ConstraintLayout).isNotEmpty() }

    private fun info() = LiveApp.dialogWindows().lastOrNull { LiveApp.shownViews(it, R.id.contractSpecificationsInfo_TextView).isNotEmpty() }

    /**
     * Returns an empty string when no view is shown.
     */
    private fun text(root: View, id: Int) = LiveApp.shownViews(root, id).firstOrNull()?.let { (it as TextView).text.toString() } ?: ""
}
