/*
 * Logs in as erin from the log-in form twice. With a wrong password no expired-account offer may
 * appear; with the right one the offer must come in a dialog that is wider than half the
 * activity's window while the log-in screen stays under it.
 */
package com.garbelix.app

import com.garbelix.app.LiveApp.dialogTexts
import com.garbelix.app.LiveApp.shown
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A user whose only demo account has expired logs in: the app offers a new account. */
@RunWith(RobolectricTestRunner::class)
class ExpiredDemoLoginJourneyTest : LiveJourney() {

    @Test
    fun expiredDemoUserIsOfferedANewAccount() {
        val activity = LiveApp.loginForm()

        LiveApp.submitLogin(activity, "erin@example.com", "Wrong2024")
        AppStart.settle(activity)
        // settle is called without a condition here, and the check follows whatever it leaves.
        assertFalse("no offer on a wrong password", "Your account has expired. Would you like to create a new one?" in dialogTexts())

        LiveApp.submitLogin(activity, "erin@example.com", "Erin2024")
        AppStart.settle(activity, until = { "Your account has expired. Would you like to create a new one?" in dialogTexts() })
        assertTrue("new account offered: ${dialogTexts()}", "Your account has expired. Would you like to create a new one?" in dialogTexts())
        val offer = LiveApp.dialogWindows().last()
        // The last dialog window is taken as the offer, because dialogWindows lists the top one
        // last.
        assertTrue("the offer's width ${offer.width} px", offer.width > activity.window.decorView.width / 2)
        assertTrue("still on the login screen", shown(activity, R.id.email_TypedEditText))
    }
}
