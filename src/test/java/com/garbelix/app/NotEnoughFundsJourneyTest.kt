/*
 * Logs in, opens a one-lot EURUSD ticket from the markets, and raises the volume until the ticket
 * shows its not-enough-funds message, then lowers it again. The message's title, description and
 * button text are checked while it is shown. Both the message showing and its container going away
 * are polled, because they follow the typed volume rather than changing at once.
 */
package com.garbelix.app

import android.widget.TextView
import com.garbelix.app.LiveApp.await
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.typeLots
import com.garbelix.app.LiveApp.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order ticket as alice opens it from a markets row: its not-enough-funds message. */
@RunWith(RobolectricTestRunner::class)
class NotEnoughFundsJourneyTest : LiveJourney() {

    @Test
    fun notEnoughFundsMessageShowsWithItsTextsAndGoesUnderASmallerVolume() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        LiveApp.ticket(activity, "EURUSD", "1")
        assertFalse("no message under 1 lot", shown(activity, R.id.notEnoughFundsMessageViewContainer_ConstraintLayout))

        // 50 lots is a volume that triggers the message here, while 1 lot does not, as the first
        // assert shows.
        typeLots(activity, "50")
        await(activity, "not-enough-funds message") { shown(activity, R.id.notEnoughFundsMessageTitle_TextView) }
        assertEquals("Not enough money", view<TextView>(activity, R.id.notEnoughFundsMessageTitle_TextView).text.toString())
        assertEquals("Next, add money to your account.", view<TextView>(activity, R.id.notEnoughFundsMessageDescription_TextView).text.toString())
        assertEquals("Deposit funds", view<TextView>(activity, R.id.notEnoughFundsMessageDepositFundsActionButton_ColorButton).text.toString())

        typeLots(activity, "1")
        await(activity, "message gone under 1 lot") { !shown(activity, R.id.notEnoughFundsMessageViewContainer_ConstraintLayout) }
    }
}
