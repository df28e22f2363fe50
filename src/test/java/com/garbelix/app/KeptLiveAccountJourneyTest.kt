package com.garbelix.app

import android.view.View
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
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
        AccountJourneys.openAccount(first)
        view<View>(first, R.id.accountContainer_ConstraintLayout).performClick()
        AccountJourneys.waitFor(first, "accounts listed") { "#800001" in it }
        LiveApp.listRow(first.window.decorView, "#800001").performClick()
        AppStart.settle(first, until = { LiveApp.shownAnywhere(first, R.id.confirmButton_ColorButton) != null })
        AccountJourneys.topView<View>(first, R.id.confirmButton_ColorButton).performClick()
        LiveApp.await(first, "switched to 800001", 40) { LiveApp.app.accountManager.account.accountId == 800001 && LiveApp.app.accountManager.isLoggedIn }
        first.finish()

        val again = AppStart.launch()
        LiveApp.await(again, "markets screen after starting again", 40) { shown(again, R.id.marketsWatchlists_TabLayout) }
        assertEquals("the kept live account reopened", 800001, LiveApp.app.accountManager.account.accountId)
    }
}
