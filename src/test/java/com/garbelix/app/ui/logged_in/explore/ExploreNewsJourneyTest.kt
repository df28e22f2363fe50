/*
 * Opens the Explore tab, waits until at least three news titles are shown in the preview and
 * checks their order, then opens the first story.
 */
package com.garbelix.app.ui.logged_in.explore

import android.view.View
import android.widget.TextView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.shownViews
import com.garbelix.app.LiveApp.view
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Explore tab as alice uses it: the news preview, newest first, and a story opened from it. */
@RunWith(RobolectricTestRunner::class)
class ExploreNewsJourneyTest : LiveJourney() {

    private fun openExplore() = LiveApp.aliceOn(R.id.navigation_explore, R.id.calendarBanner_FullWidthBannerView)

    @Test
    fun newsPreviewNewestFirstThenStoryOpened() {
        val activity = openExplore()
        assertEquals(activity.getString(R.string.text_show_more), view<TextView>(activity, R.id.newsFragmentAction_TextView).text.toString())
        // Reads the subject views that are shown at call time, so each call gives fresh results as
        // the list fills and again after the story opens.
        val titles = { shownViews(activity.window.decorView, R.id.subject_TextView).map { (it as TextView).text.toString() } }
        AppStart.settle(activity, until = { titles().size >= 3 })
        // A zero height would mean the preview list has no room to lay out rows, even though
        // titles were found.
        assertTrue("news preview has room", view<View>(activity, R.id.news_SmoothRecyclerView).height > 0)
        assertEquals(listOf("Dollar steadies ahead of payrolls", "Gold edges higher on softer yields",
            "European stocks open mixed"), titles().take(3))

        (view<View>(activity, R.id.subject_TextView).parent as View).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.body_WebView) })
        // After the story opens only its own title stays shown, so the list of shown subjects
        // holds just that one entry.
        assertEquals(listOf("Dollar steadies ahead of payrolls"), titles())
    }
}
