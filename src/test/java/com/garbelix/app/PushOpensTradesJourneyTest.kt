package com.garbelix.app

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment.TradesSection
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** A tap on an order notification brings the app back on the Trades screen, on the section the push is about, its tab
 *  shown whole and marked in the tab row; logged out and in again, the app opens on the markets screen, not Trades. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushOpensTradesJourneyTest : LiveJourney() {

    @Test
    fun tapOnAnOrderNotificationOpensItsTradesSection() {
        val controller = LiveApp.aliceController()
        val activity = controller.get()
        val account = LiveApp.app.accountManager.account.accountId

        for ((typeId, section) in listOf(104 to TradesSection.POSITIONS, 107 to TradesSection.HISTORY)) {
            controller.pause().stop()
            LiveApp.push(LiveApp.orderPush(account, 9000L + typeId, typeId) { setClosePrice(1.08201).setCloseTime(System.currentTimeMillis()) })
            LiveApp.waitUntil { notifications().isNotEmpty() }
            // the user taps the notification: its content intent reaches the running activity
            val tapped = shadowOf(notifications().single().contentIntent).savedIntent
            controller.restart()
            controller.newIntent(tapped)
            controller.resume()
            AppStart.settle(activity, until = { shown(activity, R.id.tradesOption_TabLayout) })
            val tabs = view<TabLayout>(activity, R.id.tradesOption_TabLayout)
            assertEquals("Trades section after a tap on push $typeId", section.ordinal, tabs.selectedTabPosition)
            // the row (scrollable at 320 dp) shows the section's tab whole and marked
            val tab = tabs.getTabAt(section.ordinal)!!.view
            assertTrue("tab $section at ${tab.left}-${tab.right} seen in 0-${tabs.width} scrolled ${tabs.scrollX}",
                tab.isSelected && tab.left >= tabs.scrollX && tab.right <= tabs.scrollX + tabs.width)
        }

        LiveApp.logOut(activity)
        view<View>(activity, R.id.mainActionButton_colorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.email_TypedEditText) })
        LiveApp.submitLogin(activity, "alice@example.com", "Alice2024")
        AppStart.settle(activity, until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        AppStart.settle(activity, max = Duration.ofSeconds(5), until = { shown(activity, R.id.tradesOption_TabLayout) })
        assertTrue("markets after logging in again", shown(activity, R.id.marketsWatchlists_TabLayout))
        assertFalse("no Trades screen after logging in again", shown(activity, R.id.tradesOption_TabLayout))
    }

    private fun notifications(): List<Notification> =
        shadowOf(LiveApp.app.getSystemService(NotificationManager::class.java)).allNotifications
}
