package com.garbelix.app.account

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.account.AccountJourneys.assertEntries
import com.garbelix.app.account.AccountJourneys.waitFor
import com.garbelix.app.constants.NotificationScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** Alice on a tablet (the layout-sw600dp variant) from the app's start: the account panel from the toolbar's account
 *  figures, hanging from the toolbar; News from the side toolbar with its newest story opened and its row selected, and
 *  a push naming an older story keeping that one open and selected; the account screen's entries, About us opened
 *  beside them, and the progressive trailing stop's tutorial from Settings with its slides. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class AccountScreenTabletJourneyTest : LiveJourney() {

    @Test
    fun accountEntriesShowTheirTitlesAndAboutUsOpens() {
        // the log-in form (the right toolbar hidden) stays under the left toolbar: "Sign in to your account" below its back icon
        val controller = LiveApp.launchController()
        val activity = LiveApp.loginForm(controller.get())
        val (bar, heading) = listOf(R.id.tabletLeftToolbar_TopToolbar, R.id.description_TextView).map { id -> Rect().also { LiveApp.view<View>(activity, id).getGlobalVisibleRect(it) } }
        assertTrue("left toolbar $bar above the form's first line $heading", bar.bottom in 1..heading.top)
        LiveApp.submitLogin(activity, "alice@example.com", "Alice2024")
        AppStart.settle(activity, max = Duration.ofSeconds(40), until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        // the toolbar's account figures open the panel; its arrow points up at them from right under the toolbar
        touch(activity, LiveApp.view(activity, R.id.accountInformationTabletContainer_LinearLayout))
        val panel = { LiveApp.view<View>(activity, R.id.accountInformation_AccountInformationDraggingView) }
        AppStart.settle(activity, until = { shown(activity, R.id.accountInformation_AccountInformationDraggingView) && panel().translationY == 0f })
        val (toolbar, arrow) = listOf(LiveApp.view<View>(activity, R.id.tabletRightToolbar_TopToolbar), LiveApp.shownViews(panel(), R.id.arrow).single())
            .map { v -> Rect().also { v.getGlobalVisibleRect(it) } }
        assertEquals("the panel's arrow right under the toolbar", toolbar.bottom, arrow.top)
        LiveApp.view<View>(activity, R.id.touchOutside_View).performClick()
        AppStart.settle(activity, until = { !shown(activity, R.id.accountInformation_AccountInformationDraggingView) })

        // the side toolbar's News item: the newest story opens beside the list, its row marked as selected
        touch(activity, LiveApp.view(activity, R.id.navigation_news))
        val first = "Dollar steadies ahead of payrolls"
        val row = { runCatching { LiveApp.listRow(LiveApp.view(activity, R.id.news_SmoothRecyclerView), first) }.getOrNull() }
        AppStart.settle(activity, until = { shown(activity, R.id.body_WebView) && row()?.isSelected == true })
        val story = LiveApp.view<View>(activity, R.id.newsStoryFullStateContainer_ConstraintLayout)
        assertEquals(first, (LiveApp.shownViews(story, R.id.subject_TextView).single() as TextView).text.toString())
        assertTrue("the first story's row selected", row()?.isSelected == true)
        // a tap on a push naming an older story: that story stays open beside the list, its row selected
        controller.newIntent(Intent(activity, activity.javaClass).putExtra("pn_screen", NotificationScreen.NEWS_STORY)
            .putExtra("pn_account_id", LiveApp.app.accountManager.account.accountId).putExtra("news_story_id", "N1003"))
        val older = "European stocks open mixed"
        val named = { runCatching { LiveApp.listRow(LiveApp.view(activity, R.id.news_SmoothRecyclerView), older) }.getOrNull() }
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { named()?.isSelected == true })
        val shownStory = LiveApp.view<View>(activity, R.id.newsStoryFullStateContainer_ConstraintLayout)
        assertEquals(older, (LiveApp.shownViews(shownStory, R.id.subject_TextView).single() as TextView).text.toString())
        assertTrue("the named story's row selected", named()?.isSelected == true && row()?.isSelected == false)

        // the side toolbar's Account item, touched where it is drawn (again, as a user would, if the screen is still busy)
        repeat(3) {
            if (shown(activity, R.id.logOutContainer_LinearLayout)) return@repeat
            touch(activity, LiveApp.view(activity, R.id.navigation_account))
            AppStart.settle(activity, max = Duration.ofSeconds(15), until = { shown(activity, R.id.logOutContainer_LinearLayout) })
        }
        assertEntries(activity)

        LiveApp.view<View>(activity, R.id.aboutUsContainer_ConstraintLayout).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.descriptionDisclaimer_TextView) })
        assertTrue("About us opens", shown(activity, R.id.descriptionDisclaimer_TextView))

        // Settings: the progressive trailing stop's description opens its tutorial, whose slides have room in the dialog
        LiveApp.view<View>(activity, R.id.settingsContainer_ConstraintLayout).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.settingsMenu_SmoothRecyclerView) })
        val settings = LiveApp.view<RecyclerView>(activity, R.id.settingsMenu_SmoothRecyclerView)
        waitFor(activity, "Progressive trailing stop in the settings") { "Progressive trailing stop" in it || settings.scrollBy(0, settings.height / 3).let { false } }
        LiveApp.shownViews(LiveApp.listRow(settings, "Progressive trailing stop"), R.id.description_TextView).single().performClick()
        AppStart.settle(activity, until = { LiveApp.dialogViews(R.id.tutorialsSlide_ImageView).isNotEmpty() })
        val slides = LiveApp.dialogViews(R.id.tutorialsSlider_ViewPager2).single()
        assertTrue("the slides have room: ${slides.width}x${slides.height}", slides.width > 0 && slides.height >= LiveApp.dialogViews(R.id.tutorialsSlide_ImageView).single().bottom)
    }

    private fun touch(activity: Activity, view: View) {
        val drawn = Rect().also { assertTrue("${activity.resources.getResourceEntryName(view.id)} drawn: $it", view.getGlobalVisibleRect(it)) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, drawn.exactCenterX(), drawn.exactCenterY(), 0)) }
    }
}
