/*
 * Checks that swiping away the automated market-events group deletes that group's stored
 * notification rows and keeps the other rows. With the activity stopped, the test posts two
 * market-event pushes and one order push. It then waits for the group summary and the stored rows,
 * and fires the summary's delete intent as the system does on a swipe. Row counts come from the
 * notifications repository, reached through the dismissed receiver's Hilt entry point.
 */
package com.garbelix.app

import android.app.Notification
import android.app.NotificationManager
import atplatform.idl.ATPlatformMarketDataEvents.MarketDataEventNotificationProto
import atplatform.idl.ATPlatformMarketDataEvents.MarketDataEventProto
import atplatform.idl.ATPlatformMarketDataEvents.MarketDataEventTypeProto
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.di.entry_points.ReceiversEntryPoints
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Base64

/** The user swipes away the market-events group of notifications: its stored rows go, the others stay. */
@RunWith(RobolectricTestRunner::class)
class PushDismissedJourneyTest : LiveJourney() {

    @Test
    fun swipingTheMarketEventsGroupDeletesItsRows() {
        val controller = LiveApp.aliceController()
        val account = LiveApp.app.accountManager.account.accountId
        controller.pause().stop()

        LiveApp.push(marketEvent(1, "EURUSD rises 1%"))
        LiveApp.push(marketEvent(2, "GOLD falls 1%"))
        // The order push stores one TRADING row, which must survive the group's dismissal.
        LiveApp.push(LiveApp.orderPush(account, 9104))
        val summary = { shadowOf(LiveApp.app.getSystemService(NotificationManager::class.java)).allNotifications
            .firstOrNull { it.flags and Notification.FLAG_GROUP_SUMMARY != 0 && it.group == "pn_group_automated_market_events" } }
        // summary is a lambda, so each poll reads the notification manager afresh. Waiting for the
        // TRADING row as well means all three pushes are handled before any row is counted.
        assertTrue("market-events group posted", LiveApp.waitUntil { summary() != null && rows(NotificationType.TRADING) == 1 })
        // One row per market-event push: ids 1 and 2 give 2.
        assertEquals(2, rows(NotificationType.AUTOMATED_MARKET_EVENTS))

        // Sending the delete intent stands in for the user's swipe. The !! holds because the
        // assertion above passed only with a summary posted.
        summary()!!.deleteIntent.send()
        // Rows may go after send() returns, hence the wait for the count to reach 0.
        assertTrue("the group's rows deleted", LiveApp.waitUntil { rows(NotificationType.AUTOMATED_MARKET_EVENTS) == 0 })
        assertEquals("the trading row kept", 1, rows(NotificationType.TRADING))
    }

    /**
     * Looks up the entry point on each call and counts every stored row of the type.
     */
    private fun rows(type: NotificationType) = EntryPointAccessors.fromApplication(LiveApp.app,
        ReceiversEntryPoints.NotificationDismissedReceiverEntryPoint::class.java).notificationsRepository.getAllForType(type).size

    /** A market-event push of the platform (TypeId 923). */
    private fun marketEvent(id: Int, subject: String) = mapOf(
        "TypeId" to "923",
        "Base64Body" to Base64.getEncoder().encodeToString(MarketDataEventNotificationProto.newBuilder().setMarketDataEvent(
            MarketDataEventProto.newBuilder().setId(id).setSubject(subject).setBody("$subject today")
                .setMarketDataEventType(MarketDataEventTypeProto.PRICE_RISE_PERCENTAGE_TYPE).setTimestamp(System.currentTimeMillis())
        ).build().toByteArray())
    )
}
