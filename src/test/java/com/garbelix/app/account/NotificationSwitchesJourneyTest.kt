/*
 * Opens Settings, then Notifications, for a logged-in user whose device notifications are turned
 * off, and checks the screen's layout. It then toggles the switches and reads each kind back, both
 * from the on-screen switches and from the push notification manager. Switches are reached through
 * the switch helper, which scrolls the row into view before every read or tap. tap settles the
 * activity after each click, so the next read sees the new state.
 */
package com.garbelix.app.account

import android.app.Activity
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.account.AccountJourneys.openAccount
import com.garbelix.app.account.AccountJourneys.waitFor
import com.garbelix.app.constants.NotificationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings → Notifications: each switch turns its own kind of notification off and on, on screen and in storage. */
@RunWith(RobolectricTestRunner::class)
class NotificationSwitchesJourneyTest : LiveJourney() {

    @Test
    fun eachSwitchTurnsOnlyItsOwnKind() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        // Robolectric's shadow makes the notification manager report notifications as disabled,
        // the state in which the status card's text is expected above the rows.
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        openAccount(activity)
        LiveApp.view<View>(activity, R.id.settingsContainer_ConstraintLayout).performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.settingsMenu_SmoothRecyclerView) })
        val settings = LiveApp.view<RecyclerView>(activity, R.id.settingsMenu_SmoothRecyclerView)
        // On each failed check the predicate scrolls the list down by a third of its height, and
        // let { false } stops that scroll from counting as a pass, so waitFor keeps polling until
        // Notifications is visible.
        waitFor(activity, "Notifications in the settings") { "Notifications" in it || settings.scrollBy(0, settings.height / 3).let { false } }
        LiveApp.listRow(settings, "Notifications").performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.settingsNotificationsMenu_SmoothRecyclerView) })

        // with the device's notifications off, the status card's text reads above the rows
        val card = LiveApp.view<TextView>(activity, R.id.accountStatusDescription_TextView)
        val rows = LiveApp.view<View>(activity, R.id.settingsNotificationsMenu_SmoothRecyclerView)
        // Index 1 is each view's y in the window, so the card's top plus its height is its bottom,
        // which must not pass the rows' top.
        val (cardAt, rowsAt) = listOf(card, rows).map { IntArray(2).also(it::getLocationInWindow)[1] }
        assertTrue("the card's text above the rows", card.width > 0 && card.lineCount > 0 && cardAt + card.height <= rowsAt && rows.height > 0)

        // a row reads as its title with its switch at the end, and its description under the title
        val toggle = switch(activity, "Trading") as View
        val row = LiveApp.listRow(LiveApp.view(activity, R.id.settingsNotificationsMenu_SmoothRecyclerView), "Trading")
        val (title, description) = listOf(R.id.title_TextView, R.id.description_TextView).map { LiveApp.shownViews(row, it).single() }
        // The switch must start right of the title's right edge and above its bottom, and the
        // description must sit under the title with the same left edge.
        assertTrue("Trading's row", toggle.left >= title.right && toggle.top < title.bottom && description.top >= title.bottom && description.left == title.left)

        // Market events is tapped twice and Important notices once, so only Important notices ends
        // flipped; the expected on, off, on means all three were on before the taps.
        tap(activity, "Market events")
        tap(activity, "Important notices")
        tap(activity, "Market events")
        assertEquals("switches on screen", listOf(true, false, true),
            listOf("Trading", "Important notices", "Market events").map { switch(activity, it).isChecked })
        val push = LiveApp.app.pushNotificationManager
        // This is read in the same order as on screen; each switch must have changed only its own
        // NotificationType in storage.
        assertEquals("switches stored", listOf(true, false, true),
            listOf(NotificationType.TRADING, NotificationType.IMPORTANT_NOTICES_AND_MARKETING, NotificationType.MARKET_EVENTS)
                .map { push.canShowNotificationsCheckingAnyOfTradingAccounts(it) })
    }

    private fun tap(activity: Activity, title: String) {
        (switch(activity, title) as View).performClick()
        // Settling after each click lets the next tap or read see the updated switch.
        AppStart.settle(activity)
    }

    /** The switch of the row showing [title], scrolled into view. */
    private fun switch(activity: Activity, title: String): Checkable {
        val list = LiveApp.view<RecyclerView>(activity, R.id.settingsNotificationsMenu_SmoothRecyclerView)
        // The title's index in this fixed list is used as the adapter position; for example,
        // Market events scrolls to position 2.
        list.scrollToPosition(listOf("Trading", "Important notices", "Market events").indexOf(title))
        // The wait is needed because the row becomes visible only after the scroll is laid out.
        AppStart.settle(activity, until = { title in AppStart.visibleTexts(list) })
        // single() fails the test if the row shows no switch or more than one.
        return LiveApp.shownViews(LiveApp.listRow(list, title), R.id.switch_SwitchCompatView).single() as Checkable
    }
}
