/*
 * Walks the phone instruments screen after login. The My list tab's add button opens the search,
 * where the groups, an empty result and two picks are checked. Done then returns to the watchlist,
 * where the picks must show numeric, changing buy prices. The test then opens the same screen from
 * the new position button in Trades, where the last-traded toggle is shown, its box must enclose
 * its icon, and tapping it swaps which of the two lists is shown. The titles helper orders shown
 * text views top to bottom, so every list-order check follows on-screen order.
 */
package com.garbelix.app.ui.logged_in.instruments

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.markets.MarketsViewOptionsJourneyTest
import com.garbelix.app.ui.views.TypedEditText
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** The instruments screen on a phone, from the app's start as alice: its groups, a search without and with matches,
 *  and two instruments added to the empty watchlist, shown there with moving prices; the last-traded toggle, shown
 *  only when the search is opened from Trades, where it swaps the lists. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class InstrumentsJourneyTest : LiveJourney() {

    @Test
    fun searchFindsNothingThenAddsTwoInstrumentsToAWatchlist() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        val tabs = LiveApp.view<TabLayout>(activity, R.id.marketsWatchlists_TabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "My list" }.view.performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.addInstruments_ColorButton) })
        LiveApp.view<View>(activity, R.id.addInstruments_ColorButton).performClick()

        AppStart.settle(activity, until = { titles(activity, R.id.titleGroup_TextView).size >= 3 })
        assertEquals("groups", listOf("Forex", "Indices", "Commodities"), titles(activity, R.id.titleGroup_TextView).take(3))
        assertFalse("last-traded toggle outside Trades", LiveApp.shown(activity, R.id.lastTradedSymbolsIcon_ImageView))

        val search = LiveApp.view<TypedEditText>(activity, R.id.searchField_TypedEditText)
        // The field is focused before the first text is set, the way a user starts typing.
        search.editText.requestFocus()
        // A query that matches no symbol, so the empty-result text must appear.
        search.setText("zzq")
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.noResult_TextView) })
        assertEquals("No results", LiveApp.view<TextView>(activity, R.id.noResult_TextView).text.toString())

        pick(activity, search, "gold", "GOLD")
        pick(activity, search, "Ger", "Ger40")
        // tapToolbarAction comes from the markets journey test; the first right action here is
        // Done.
        MarketsViewOptionsJourneyTest.tapToolbarAction(activity, R.id.rightActionFirst_FrameLayout) // Done

        // Symbol ids are sorted before comparing, so the order in which the watchlist shows them
        // does not matter.
        AppStart.settle(activity, until = { titles(activity, R.id.expandedSymbolId_TextView).sorted() == listOf("GOLD", "Ger40") })
        assertEquals("added to My list", listOf("GOLD", "Ger40"), titles(activity, R.id.expandedSymbolId_TextView).sorted())
        // A price must be digits, a dot and digits. Any text without that shape fails the check,
        // so the wait ends only once both rows show numbers.
        val price = Regex("""\d+\.\d+""")
        val prices = { titles(activity, R.id.expandedBuyPrice_TextView) }
        AppStart.settle(activity, until = { prices().all(price::matches) })
        val first = prices()
        assertTrue("prices of the added instruments: $first", first.size == 2 && first.all(price::matches))
        // The longer 15-second limit gives the live feed time to send a new tick; a change in
        // either price ends the wait.
        AppStart.settle(activity, max = Duration.ofSeconds(15), until = { prices() != first })
        assertTrue("prices move", prices() != first)

        LiveApp.openTab(activity, R.id.navigation_trades, R.id.newPositionOrderButton_ColorButton)
        LiveApp.view<View>(activity, R.id.newPositionOrderButton_ColorButton).performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.lastTradedSymbolsIcon_ImageView) })
        val toggle = LiveApp.view<View>(activity, R.id.lastTradedSymbolsIconBackground_View)
        val icon = LiveApp.view<View>(activity, R.id.lastTradedSymbolsIcon_ImageView)
        // Takes the on-screen y of the toggle background and of the icon. The next check needs the
        // icon's top and bottom to lie inside the taller box.
        val (t, i) = listOf(toggle, icon).map { IntArray(2).also(it::getLocationOnScreen)[1] }
        assertTrue("from Trades, the toggle's box around its icon", toggle.height > icon.height && i >= t && i + icon.height <= t + toggle.height)
        // Gives the shown state of the instruments list and of the last-traded list, in that
        // order.
        val lists = { listOf(R.id.instrumentList_SmoothRecyclerView, R.id.lastTradedSymbolsList_SmoothRecyclerView).map { LiveApp.shown(activity, it) } }
        assertEquals("from Trades, last traded (instruments, last traded)", listOf(false, true), lists())
        icon.performClick()
        // The condition is always false, so this waits the full second for the swap to take effect
        // instead of stopping early.
        AppStart.settle(activity, max = Duration.ofSeconds(1), until = { false })
        assertEquals("the toggle swaps to the instruments", listOf(true, false), lists())
    }

    /** Types [query] in the search field and taps the found row of [symbolId]. */
    private fun pick(activity: Activity, search: TypedEditText, query: String, symbolId: String) {
        search.setText(query)
        // Waits until the only shown symbol title is the wanted id, so the tap below cannot land
        // on a different row.
        AppStart.settle(activity, until = { titles(activity, R.id.titleSymbol_TextView) == listOf(symbolId) })
        assertEquals("found by \"$query\"", listOf(symbolId), titles(activity, R.id.titleSymbol_TextView))
        (LiveApp.view<View>(activity, R.id.titleSymbol_TextView).parent as View).performClick()
    }

    /**
     * Returns the text of shown text views with this id, sorted by screen y so the list reads top
     * to bottom.
     */
    private fun titles(activity: Activity, id: Int) = LiveApp.shownViews(activity.window.decorView, id)
        .sortedBy { IntArray(2).also(it::getLocationOnScreen)[1] }.map { (it as TextView).text.toString() }
}
