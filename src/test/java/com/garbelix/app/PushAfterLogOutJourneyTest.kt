package com.garbelix.app

import com.garbelix.app.PushTextsJourneyTest.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logged out from the Account tab, the app in the background: an order push of the account shows nothing. */
@RunWith(RobolectricTestRunner::class)
class PushAfterLogOutJourneyTest : LiveJourney() {

    @Test
    fun noOrderPushShownAfterLogOut() {
        val controller = LiveApp.launchController()
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024", controller.get())
        val account = LiveApp.app.accountManager.account.accountId
        LiveApp.logOut(activity)
        controller.pause().stop()

        LiveApp.push(LiveApp.orderPush(account, 9004))
        LiveApp.waitUntil(3_000) { texts().isNotEmpty() }
        assertEquals(emptyList<String>(), texts())
    }
}
