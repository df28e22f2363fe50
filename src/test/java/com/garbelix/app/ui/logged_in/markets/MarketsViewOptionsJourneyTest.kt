/*
 * Drives the markets screen at a phone-sized Robolectric qualifier after logging in, then opens
 * the toolbar's view-options sheet to check its sentiment switch and its New watchlist entry. Each
 * step clicks real views and then waits with AppStart.settle until a view condition holds, so the
 * assertions read the screen only after it has changed. Other journey tests reuse the companion's
 * helpers: tapToolbarAction clicks an action only after checking that it is laid out visibly
 * inside the toolbar, and openViewOptions returns the sheet's root once a dialog window holding
 * its container appears.
 */
package com.garbelix.app.ui.logged_in.markets

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The markets screen's view options on a phone, from the app's start as alice: the sentiment switch hides the rows'
 *  sentiment; New watchlist opens the name dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MarketsViewOptionsJourneyTest : LiveJourney() {

    @Test
    fun sentimentSwitchHidesTheRowsSentiment() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        // Waits for the sentiment view so that the row assertion below is not made before the list
        // has rendered.
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.sentiment_SentimentView) })
        assertTrue("sentiment on the rows", LiveApp.shown(activity, R.id.expandedSentimentViewContainer_ConstraintLayout))

        val options = openViewOptions(activity)
        assertEquals("Market sentiment", text(options, R.id.marketSentimentText_TextView))
        // The switch must start checked, so the container click below turns sentiment off; casting
        // to Checkable reads the state without depending on the switch's class.
        assertTrue("switch on", LiveApp.shownViews(options, R.id.marketSentimentSwitch_SwitchCompatView).single().let { (it as android.widget.Checkable).isChecked })
        // The click goes to the whole container, not the switch, so the row itself must act as the
        // toggle.
        LiveApp.shownViews(options, R.id.marketSentimentContainer_ConstraintLayout).single().performClick()
        // The settle below waits for the sentiment view to disappear once the sheet is closed.
        LiveApp.shownViews(options, R.id.closeIcon_ImageView).single().performClick()

        AppStart.settle(activity, until = { !LiveApp.shown(activity, R.id.sentiment_SentimentView) })
        assertFalse("no sentiment on the rows", LiveApp.shown(activity, R.id.expandedSentimentViewContainer_ConstraintLayout))
        // Hiding sentiment must not hide the rows themselves, so their symbol ids stay shown.
        assertTrue("rows still shown", LiveApp.shown(activity, R.id.expandedSymbolId_TextView))

        // New watchlist: its name dialog is as wide as a dialog, with the title, then the field, then the buttons
        LiveApp.shownViews(openViewOptions(activity), R.id.createContainer_ConstraintLayout).single().performClick()
        AppStart.settle(activity, until = { LiveApp.dialogViews(R.id.editText_TypedEditText).isNotEmpty() })
        val dialog = LiveApp.dialogWindows().last()
        // A dialog that only wraps its content fails here, because its width must exceed half of
        // the activity's decor view.
        assertTrue("the name dialog's width ${dialog.width} px", dialog.width > activity.window.decorView.width / 2)
        // The destructuring takes the three mapped views in id order, and single() fails if any id
        // is absent or repeated in the dialog.
        val (title, field, cancel) = listOf(R.id.dialogTitle_TextView, R.id.editText_TypedEditText, R.id.cancel_ColorButton)
            .map { LiveApp.shownViews(dialog, it).single() }
        assertEquals("New watchlist", (title as TextView).text.toString())
        assertTrue("title, field, buttons top to bottom", title.bottom <= field.top && field.bottom <= cancel.top)
    }

    /**
     * single() makes the read fail unless exactly one shown view under root carries the id.
     */
    private fun text(root: View, id: Int) = (LiveApp.shownViews(root, id).single() as TextView).text.toString()

    companion object {
        /** The toolbar's view options (its right action) open; gives the sheet's root. */
        fun openViewOptions(activity: Activity): View {
            tapToolbarAction(activity, R.id.rightActionFirst_FrameLayout)
            // The sheet is polled until it exists, and the !! below throws if settle returned
            // without it.
            AppStart.settle(activity, until = { sheet() != null })
            return sheet()!!
        }

        /** Taps the toolbar action [id] where a user sees it: it has a size inside the toolbar, with its icon or text. */
        fun tapToolbarAction(activity: Activity, id: Int) {
            val action = LiveApp.view<View>(activity, id)
            // Walks up the parents from the action, and first() throws if no ancestor has the
            // toolbar id.
            val toolbar = generateSequence(action) { it.parent as? View }.first { it.id == R.id.topToolbar_RelativeLayout }
            // Keeps the leaf views that are shown, have a non-zero size and lie on screen inside
            // the action's rect, which is what a user would see as its icon or label.
            val seen = leaves(action).filter { it.isShown && it.width > 0 && it.height > 0 && rect(action).contains(rect(it)) }
            assertTrue("toolbar action ${rect(action)} inside the toolbar ${rect(toolbar)}, with its icon or text: $seen",
                !rect(action).isEmpty && rect(toolbar).contains(rect(action)) && seen.isNotEmpty())
            action.performClick()
        }

        // Flattens a view tree into its non-group views; an empty ViewGroup yields an empty list
        // rather than itself, because let returns an empty list, not null.
        private fun leaves(view: View): List<View> =
            (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { leaves(g.getChildAt(it)) } } ?: listOf(view)

        // Builds the on-screen rect from the location plus the size, e.g. a 30x40 view at (10, 20)
        // gives Rect(10, 20, 40, 60).
        private fun rect(view: View) =
            IntArray(2).also(view::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

        // lastOrNull picks the most recently added matching dialog window when several are open.
        private fun sheet(): View? = LiveApp.dialogWindows().lastOrNull { LiveApp.shownViews(it, R.id.marketViewSelectionDialogContainer_ConstraintLayout).isNotEmpty() }
    }
}
