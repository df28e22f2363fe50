package com.garbelix.app

import com.garbelix.app.LiveApp.shown
import com.garbelix.app.account.AccountJourneys
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.UpdatedTradingAccountsWebResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in on the log-in screen (the demo opens), switch to live 800001 in Accounts (the app sent to the background
 *  and back three times on the way), keep the log-in and start again: the live account opens. */
@RunWith(RobolectricTestRunner::class)
class KeptLiveAccountJourneyTest : LiveJourney() {

    @Test
    fun startAgainReopensTheKeptLiveAccount() {
        val controller = LiveApp.aliceController()
        val first = controller.get()
        assertEquals(700001, LiveApp.app.accountManager.account.accountId)
        // back from the background three times on the accounts screen, the switch's outcome refreshes the accounts once
        val refreshes = WebRxBus.listen(UpdatedTradingAccountsWebResponse::class.java).test()
        var before = 0
        AccountJourneys.switchTo(first, 800001) {
            repeat(3) { controller.pause().stop(); controller.restart().resume() }
            AppStart.settle(first)
            before = refreshes.values().size
        }
        AppStart.settle(first)
        assertEquals("accounts refreshed after the switch", 1, refreshes.values().size - before)
        refreshes.dispose()
        first.finish()

        val again = AppStart.launch()
        LiveApp.await(again, "markets screen after starting again", 40) { shown(again, R.id.marketsWatchlists_TabLayout) }
        assertEquals("the kept live account reopened", 800001, LiveApp.app.accountManager.account.accountId)
    }
}
