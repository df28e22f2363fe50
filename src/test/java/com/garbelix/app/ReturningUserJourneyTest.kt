/*
 * Walks one user through the landing screen's buttons on a first start and after a log-out, then
 * through a second log-in served from the cache. Which buttons show depends on the app's A/B demo
 * group, drawn at random. So the test reads the group and compares each button's visibility with
 * it, instead of expecting a fixed layout. assertWired checks that every shown button has a click
 * listener. Stopping the trading server before the second log-in leaves the stored answers as the
 * only way to reach the markets.
 */
package com.garbelix.app

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The landing screen per state, and a returning user: log in, log out, log in again (from the cache). */
@RunWith(RobolectricTestRunner::class)
class ReturningUserJourneyTest : LiveJourney() {

    @Test
    fun landingButtonsPerStateThenLogInAgainAfterLogOut() {
        val first = AppStart.launch()
        // Both the main button and Login must be laid out before any button is checked.
        AppStart.settle(first, until = { shown(first, R.id.mainActionButton_colorButton) && shown(first, R.id.login_ColorButton) })
        val demoGroup = LiveApp.app.applicationSettingsManager.isOaDemoTestingGroup()  // the app's A/B group, drawn at random
        assertFalse("no Demo button on a first start", shown(first, R.id.demo_ColorButton))
        // In the demo group Sign up shows (true = true), outside it it stays hidden (false =
        // false).
        assertEquals("Sign up beside the main button in the demo group only", demoGroup, shown(first, R.id.signUp_ColorButton))
        assertWired(first, R.id.mainActionButton_colorButton, R.id.login_ColorButton, R.id.signUp_ColorButton)

        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        LiveApp.logOut(activity)
        // After a log-out the main button reads the log-in text.
        assertEquals(activity.getString(R.string.text_login), view<TextView>(activity, R.id.mainActionButton_colorButton).text.toString())
        assertEquals("Demo after a log-out in the demo group only", demoGroup, shown(activity, R.id.demo_ColorButton))
        assertFalse("no second Login", shown(activity, R.id.login_ColorButton))
        assertFalse("no Sign up", shown(activity, R.id.signUp_ColorButton))
        assertWired(activity, R.id.mainActionButton_colorButton, R.id.demo_ColorButton)

        view<View>(activity, R.id.mainActionButton_colorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.email_TypedEditText) })
        // The visible texts are kept for the failure messages below.
        val login = AppStart.visibleTexts(activity.window.decorView)
        // The main button leads straight to the plain form, not to two-step verification.
        assertFalse("the log-in form only: $login", shown(activity, R.id.twoFactorVerificationVerify_ColorButton))
        assertFalse("no two-step title: $login", activity.getString(R.string.text_two_step_verification) in login)

        // the trading service down: only the cached start, from the answers the first log-in stored, opens the markets
        servers.trading.stop()
        LiveApp.submitLogin(activity, "alice@example.com", "Alice2024")
        AppStart.settle(activity, until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        // The visible texts in the message show which screen the app stopped on.
        assertTrue("logged in again from the cache: ${AppStart.visibleTexts(activity.window.decorView)}", shown(activity, R.id.marketsWatchlists_TabLayout))
    }

    /** Each of these buttons that is shown does something when clicked. */
    private fun assertWired(activity: Activity, vararg ids: Int) = ids.filter { shown(activity, it) }.forEach {
        // Hidden buttons are filtered out first, so only the buttons a user can touch are checked.
        // The resource entry name tells which button failed.
        assertTrue("${activity.resources.getResourceEntryName(it)} has a listener", view<View>(activity, it).hasOnClickListeners())
    }
}
