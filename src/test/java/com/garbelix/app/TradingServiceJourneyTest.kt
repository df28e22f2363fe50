/*
 * Checks that while the trading service is down the app shows a wide "Reconnecting" dialog, and
 * that once the service is back the dialog goes, the app's streams sign in again, and the markets
 * screen stays. Stream keys the trading server checks are recorded through a hook linked in after
 * the log-in.
 */
package com.garbelix.app

import com.garbelix.app.LiveApp.dialogTexts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The trading service going down and up again while the user is logged in. */
@RunWith(RobolectricTestRunner::class)
class TradingServiceJourneyTest : LiveJourney() {

    @Test
    fun reconnectDialogWhileTheServiceIsDownThenLoggedInAgain() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        // the stream keys the trading server checks from now on: the app's sessions signing in
        val keys = mutableListOf<String>()
        // Each checked key is recorded before it is handed to the web API's streamKey, so later
        // sign-ins leave a trace in keys.
        servers.trading.link({ keys.add(it); servers.webApi.streamKey(it) }, servers.webApi::usersJson)

        servers.trading.service(false)
        AppStart.settle(activity, max = Duration.ofSeconds(20), until = { "Reconnecting" in dialogTexts() })
        assertTrue("reconnect dialog while the service is down", "Reconnecting" in dialogTexts())
        // The last dialog window is taken as the reconnect dialog. It must be over half the
        // window: on a 720 px window, more than 360 px.
        val dialog = LiveApp.dialogWindows().last()
        assertTrue("the reconnect dialog's width ${dialog.width} px", dialog.width > activity.window.decorView.width / 2)

        servers.trading.service(true)
        // Both conditions are awaited, because the dialog can close before any stream has signed
        // in again.
        AppStart.settle(activity, max = Duration.ofSeconds(20), until = { "Reconnecting" !in dialogTexts() && keys.isNotEmpty() })
        assertFalse("no reconnect dialog once the service is back", "Reconnecting" in dialogTexts())
        assertTrue("the app's streams signed in again", keys.isNotEmpty())
        assertTrue("still on the markets", LiveApp.shown(activity, R.id.marketsWatchlists_TabLayout))
    }
}
