/*
 * Checks watchlist reordering end to end on a phone-sized Robolectric screen, and separately
 * checks the adapter's move notifications. The journey switches to compact cards through
 * MarketsViewOptionsJourneyTest's sheet, enters edit mode, and drags a row with synthetic
 * MotionEvents sent to the RecyclerView. order() then reads the result back from the screen by
 * sorting the shown symbol views on their on-screen y. The same first three symbols are expected
 * after leaving edit mode, after switching tabs and back, after a delete, and in a new activity
 * from AppStart.launch. The second test drives WatchlistSymbolsAdapter directly, with no list
 * attached.
 */
package com.garbelix.app.ui.logged_in.markets

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Edit watchlists on a phone, from the app's start as alice: a drag (long press, move, drop) reorders two instruments,
 *  and the new order stays after edit mode, after a delete of the next one and after a new start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WatchlistReorderJourneyTest : LiveJourney() {

    @Test
    fun dragThenDeleteInEditModeKeepTheOrderOnScreenInStorageAndAfterANewStart() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        // compact cards, so that the drag stays inside the list (no auto-scroll)
        val options = MarketsViewOptionsJourneyTest.openViewOptions(activity)
        // The button must read Compact before the click that selects it.
        assertEquals("Compact", text(options, R.id.collapsedButtonText_TextView))
        LiveApp.shownViews(options, R.id.collapsedButtonContainer_LinearLayout).single().performClick()
        // At least four rows are needed, because before[2] and before[3] are used further down.
        AppStart.settle(activity, until = { order(activity).size >= 4 })
        val before = order(activity)
        // The drag below relies on this precondition: EURUSD first and GBPUSD second.
        assertEquals(listOf("EURUSD", "GBPUSD"), before.take(2))

        // Reads the same sheet root that was captured before the compact click.
        assertEquals("Edit watchlists", text(options, R.id.editText_TextView))
        LiveApp.shownViews(options, R.id.editContainer_ConstraintLayout).single().performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.collapsedRemoveIcon_ImageView) })
        assertTrue("edit mode", LiveApp.shown(activity, R.id.collapsedRemoveIcon_ImageView))
        // Reads the solid fill colour of a GradientDrawable in the EURUSD row; the cast throws if
        // the drawable is of another type, and color is a nullable ColorStateList.
        val colour = { id: Int -> (row(activity, "EURUSD").findViewById<ImageView>(id).drawable as GradientDrawable).color?.defaultColor }
        assertNotEquals("the remove icon drawn on its own colour", colour(R.id.collapsedRemoveIconGradient_ImageView), colour(R.id.collapsedRemoveIcon_ImageView))

        drag(activity, "EURUSD", below = "GBPUSD")
        // Gives the drop a quiet second, up to five at most, before the order is read.
        AppStart.settle(activity, quiet = Duration.ofSeconds(1), max = Duration.ofSeconds(5))
        // The dragged row and its target swap while the third stays put, e.g. [EURUSD, GBPUSD, X,
        // …] becomes [GBPUSD, EURUSD, X].
        val dragged = listOf("GBPUSD", "EURUSD", before[2])
        assertEquals("order after the drop", dragged, order(activity).take(3))

        // In edit mode the same toolbar slot holds Done, so the shared helper taps it.
        MarketsViewOptionsJourneyTest.tapToolbarAction(activity, R.id.rightActionFirst_FrameLayout) // Done
        AppStart.settle(activity, until = { !LiveApp.shown(activity, R.id.collapsedRemoveIcon_ImageView) })
        // A second quiet wait after the remove icons vanish lets any delayed reload show before
        // the order is compared.
        AppStart.settle(activity, quiet = Duration.ofSeconds(1), max = Duration.ofSeconds(5))
        assertEquals("order kept after edit mode", dragged, order(activity).take(3))

        // Ger40 serves as the marker that the Indices tab has loaded, so the Forex rows are
        // rebuilt on the way back.
        tab(activity, "Indices")
        AppStart.settle(activity, until = { "Ger40" in order(activity) })
        tab(activity, "Forex")
        AppStart.settle(activity, until = { "EURUSD" in order(activity) })
        assertEquals("order kept on coming back to the watchlist", dragged, order(activity).take(3))

        LiveApp.shownViews(MarketsViewOptionsJourneyTest.openViewOptions(activity), R.id.editContainer_ConstraintLayout).single().performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.collapsedRemoveIcon_ImageView) })
        // Deletes the symbol that was third before the drag; it is still third after it.
        row(activity, before[2]).findViewById<View>(R.id.collapsedRemoveIcon_ImageView).performClick()
        AppStart.settle(activity, until = { before[2] !in order(activity) })
        AppStart.settle(activity, quiet = Duration.ofSeconds(1), max = Duration.ofSeconds(5))
        // After the delete, the originally fourth symbol moves up into third place.
        val after = listOf("GBPUSD", "EURUSD", before[3])
        assertEquals("order after deleting ${before[2]}", after, order(activity).take(3))

        // The settle waits on the new activity, not the old one.
        val restarted = AppStart.launch()
        AppStart.settle(restarted, until = { order(restarted).size >= 3 })
        assertEquals("order after a new start", after, order(restarted).take(3))
    }

    @Test
    fun quickDragStepsEachMoveTheRowAtOnceFromWhereTheLastLeftIt() {
        // The adapter has no RecyclerView attached, so its moves are seen only through the
        // registered observer.
        val adapter = WatchlistSymbolsAdapter(null)
        // The first argument runs from 1 to 4 in list order, and the getItemId check below reads
        // these values back.
        adapter.updateSymbols(listOf("EURUSD", "GBPUSD", "USDJPY", "AUDUSD").mapIndexed { i, s -> WatchlistSymbol(i + 1, 1, s, i) })
        val notified = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { notified += "moved $fromPosition to $toPosition" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { notified += "inserted" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { notified += "removed" }
        })
        // EURUSD dragged down two rows, the second step before the first could settle
        adapter.moveSymbol(0, 1)
        // The second move starts at position 1, where the first move left EURUSD.
        adapter.moveSymbol(1, 2)
        // Traced: [1, 2, 3, 4], then moving 0 to 1 gives [2, 1, 3, 4], then moving 1 to 2 gives
        // [2, 3, 1, 4].
        assertEquals(listOf(2L, 3L, 1L, 4L), (0 until adapter.itemCount).map(adapter::getItemId))
        // Each move must produce exactly one moved notification, with no insert or remove.
        assertEquals(listOf("moved 0 to 1", "moved 1 to 2"), notified)
    }

    /**
     * first() throws if no tab carries the name; the tab's own view is clicked as a user would.
     */
    private fun tab(activity: Activity, name: String) {
        val tabs = LiveApp.view<TabLayout>(activity, R.id.marketsWatchlists_TabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == name }.view.performClick()
    }

    /** The symbols of the shown rows, top to bottom. */
    private fun order(activity: Activity): List<String> =
        LiveApp.shownViews(activity.window.decorView, R.id.collapsedSymbolId_TextView)
            .sortedBy { IntArray(2).also(it::getLocationOnScreen)[1] }.map { (it as TextView).text.toString() }

    /** The shown row of [symbolId] (the list's item). */
    private fun row(activity: Activity, symbolId: String) = LiveApp.shownViews(activity.window.decorView, R.id.collapsedSymbolId_TextView)
        .first { (it as TextView).text.toString() == symbolId }.let { v -> generateSequence(v) { it.parent as? View }.first { it.parent is RecyclerView } }

    /** A finger long-presses the row of [symbolId], moves it below the row of [below] and lifts. */
    private fun drag(activity: Activity, symbolId: String, below: String) {
        val row = row(activity, symbolId)
        val list = row.parent as RecyclerView
        // The horizontal centre of the list keeps every touch inside the row.
        val x = list.width / 2f
        // row.top is relative to the list, because the row's parent is the RecyclerView, and the
        // events are dispatched to that list.
        var y = row.top + row.height / 2f
        // The finger ends 10 px below the bottom of the target row.
        val end = row(activity, below).bottom + 10f
        // Every event shares this down time, as one gesture requires.
        val down = SystemClock.uptimeMillis()
        // Each obtained event is recycled after dispatch, back into MotionEvent's pool.
        fun send(action: Int) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN)
        // Advances the paused main looper by 800 ms of fake time with the finger down, so the long
        // press fires before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)) // the long press
        // Moves 20 px per step, each followed by 20 ms of idle, e.g. from y = 100 to end = 250
        // gives eight moves, the last at y = 260.
        while (y < end) {
            y += 20f
            send(MotionEvent.ACTION_MOVE)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        send(MotionEvent.ACTION_UP)
    }

    /**
     * single() makes the read fail unless exactly one shown view carries the id.
     */
    private fun text(root: View, id: Int) = (LiveApp.shownViews(root, id).single() as TextView).text.toString()
}
