/*
 * Checks the text of order notifications posted while the app is in the background, and that a
 * push for another account shows nothing. Its companion's texts() is shared with other journeys.
 * It reads the posted notifications through Robolectric's shadow of the notification manager,
 * skips group summaries and gives each one's EXTRA_TEXT.
 */
package com.garbelix.app

import android.app.Notification
import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Order pushes received while the app is in the background: the notification's text names what the order has. */
@RunWith(RobolectricTestRunner::class)
class PushTextsJourneyTest : LiveJourney() {

    @Test
    fun orderPushTextsSayWhatTheOrderHas() {
        val controller = LiveApp.aliceController()
        val account = LiveApp.app.accountManager.account.accountId
        controller.pause().stop()

        LiveApp.push(LiveApp.orderPush(account, 9001))
        // account + 1 is not the logged-in account, so order 9002 must not appear in the expected
        // texts.
        LiveApp.push(LiveApp.orderPush(account + 1, 9002))
        // The block adds a take-profit of 1.09, which the text gives with five decimals as "TP
        // 1.09000".
        LiveApp.push(LiveApp.orderPush(account, 9003) { setTakeProfit(1.09) })
        LiveApp.waitUntil { texts().size >= 2 }
        // After two texts show, the sleep leaves time for a stray third one to appear before the
        // check.
        Thread.sleep(500)
        // Sorted, so the order in which notifications were posted does not matter.
        assertEquals(listOf(
            "Order #9001 successfully opened: Buy 0.10 lots of EURUSD at 1.08123.",
            "Order #9003 successfully opened: Buy 0.10 lots of EURUSD at 1.08123, TP 1.09000."
        ), texts().sorted())
    }

    /**
     * A notification without EXTRA_TEXT gives the string "null", since toString on a null
     * CharSequence yields it.
     */
    companion object {
        /** The texts of the posted notifications (group summaries aside). */
        fun texts(): List<String> =
            shadowOf(LiveApp.app.getSystemService(NotificationManager::class.java)).allNotifications
                .filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }
                .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
    }
}
