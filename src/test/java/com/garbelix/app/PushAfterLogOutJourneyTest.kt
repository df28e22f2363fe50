package com.garbelix.app

import com.garbelix.app.PushTextsJourneyTest.Companion.orderPush
import com.garbelix.app.PushTextsJourneyTest.Companion.texts
import com.garbelix.app.account.AccountJourneys
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Servers

/** Logged out from the Account tab, the app in the background: an order push of the account shows nothing. */
@RunWith(RobolectricTestRunner::class)
class PushAfterLogOutJourneyTest {

    @Test
    fun noOrderPushShownAfterLogOut() {
        val controller = LiveApp.launchController()
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024", controller.get())
        val account = LiveApp.app.accountManager.account.accountId
        AccountJourneys.logOut(activity)
        controller.pause().stop()

        LiveApp.push(orderPush(account, 9004, takeProfit = 0.0))
        LiveApp.waitUntil(3_000) { texts().isNotEmpty() }
        assertEquals(emptyList<String>(), texts())
    }

    companion object {
        private lateinit var servers: Servers

        @JvmStatic @BeforeClass
        fun startServers() { servers = LiveApp.startServers() }

        @JvmStatic @AfterClass
        fun stopServers() = servers.stop()
    }
}
