package com.garbelix.app

import com.garbelix.app.LiveApp.shown
import com.garbelix.app.account.AccountJourneys
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in on the log-in screen (the demo opens), switch to live 800001 in Accounts, keep the log-in and start
 *  again: the live account opens. */
@RunWith(RobolectricTestRunner::class)
class KeptLiveAccountJourneyTest : LiveJourney() {

    @Test
    fun startAgainReopensTheKeptLiveAccount() {
        val first = LiveApp.loggedIn("alice@example.com", "Alice2024")
        assertEquals(700001, LiveApp.app.accountManager.account.accountId)
        AccountJourneys.switchTo(first, 800001)
        first.finish()

        val again = AppStart.launch()
        LiveApp.await(again, "markets screen after starting again", 40) { shown(again, R.id.marketsWatchlists_TabLayout) }
        assertEquals("the kept live account reopened", 800001, LiveApp.app.accountManager.account.accountId)
    }
}
