package com.garbelix.app

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The trading server stops while the user is logged in: the app doesn't take it for another application. */
@RunWith(RobolectricTestRunner::class)
class TradingServerStopJourneyTest : LiveJourney() {

    @Test
    fun aPlainStopIsNotAnotherApplication() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        val seen = mutableSetOf<String>()
        servers.trading.stop()
        AppStart.settle(activity, max = Duration.ofSeconds(20), until = {
            seen.addAll(it + LiveApp.dialogTexts())
            LiveApp.shown(activity, R.id.mainActionButton_colorButton)
        })
        // the app ends the session it can no longer use, without blaming another application: the landing of a user
        // who has logged in before (its main button logs in)
        assertTrue("logged out to the landing", LiveApp.shown(activity, R.id.mainActionButton_colorButton))
        assertFalse("a plain stop is not another application: $seen", seen.any { it.contains("another application") })
    }
}
