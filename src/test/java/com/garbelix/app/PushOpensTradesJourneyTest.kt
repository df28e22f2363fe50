package com.garbelix.app

import android.app.Notification
import android.app.NotificationManager
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment.TradesSection
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tap on an order notification brings the app back on the Trades screen, on the section the push is about. */
@RunWith(RobolectricTestRunner::class)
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
            assertEquals("Trades section after a tap on push $typeId", section.ordinal,
                view<TabLayout>(activity, R.id.tradesOption_TabLayout).selectedTabPosition)
        }
    }

    private fun notifications(): List<Notification> =
        shadowOf(LiveApp.app.getSystemService(NotificationManager::class.java)).allNotifications
}
