/*
 * Logs in one demo-only user and walks both buttons of the demo-expired dialog. It checks the
 * dialog's texts and their top-to-bottom order, then follows Open real account through the shared
 * submitApplication step until the account manager holds a live account. After back returns to the
 * dialog, it takes the practise button and checks both the app's current account and the account
 * numbers the web API stores for the user. The order matters, because the practise button is
 * reached only after back from the application page has brought the dialog back.
 */
package com.garbelix.app.account

import android.view.View
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.account.AccountJourneys.back
import com.garbelix.app.account.AccountJourneys.submitApplication
import com.garbelix.app.account.AccountJourneys.topView
import com.garbelix.app.account.AccountJourneys.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Mia, a demo-only user whose demo was opened months ago: after logging in the demo-expired dialog shows with its
 *  texts; "Open real account" opens the account-opening page, where her live application is approved (her live
 *  account in the app), "Practise with virtual money" opens a new demo account on the web API and ends logged in to it. */
@RunWith(RobolectricTestRunner::class)
class DemoExpiredJourneyTest : LiveJourney() {

    @Test
    fun demoExpiredDialogOpensRealAccountPageThenPractisesOnANewDemo() {
        // The dialog is not read at once after log-in; waitFor keeps polling the screen's texts
        // until all four appear.
        val activity = LiveApp.loggedIn("mia@example.com", "Mia2024x")
        waitFor(activity, "demo-expired dialog") {
            it.containsAll(listOf("Your free demo has expired", "Register your account and start trading with real funds",
                "Open real account", "Practise with virtual money"))
        }
        // Index 1 of getLocationOnScreen's pair is the y coordinate, so this is each view's top on
        // screen, in reading order.
        val tops = listOf(R.id.top_toolbar, R.id.demoExpiredTitle_TextView, R.id.demoExpiredSubtitle_TextView, R.id.confirmButton_ColorButton,
            R.id.binary_TextView, R.id.cancelButton_ColorButton).map { IntArray(2).also(topView<View>(activity, it)::getLocationOnScreen)[1] }
        // zipWithNext compares each neighbouring pair, so all six tops must strictly increase;
        // tops of 0, 40, 40 fail at the second pair.
        assertTrue("read top down: toolbar, title, message, Open real account, OR, Practise: $tops", tops.zipWithNext().all { (a, b) -> a < b })

        topView<View>(activity, R.id.confirmButton_ColorButton).performClick()
        // submitApplication returns the URL of the page it completed, which must be the live
        // account-opening path.
        val url = submitApplication(activity)
        assertTrue(url, url.contains("/oa/live?"))
        waitFor(activity, "application submitted") { it.contains("Your application has been submitted") }
        waitFor(activity, "approved: the live account") { LiveApp.app.accountManager.haveLiveAccount() }
        back(activity)
        waitFor(activity, "back on the demo-expired dialog") { LiveApp.shownAnywhere(activity, R.id.content_WebView) == null &&
            it.contains("Practise with virtual money") }

        topView<View>(activity, R.id.cancelButton_ColorButton).performClick()
        // This waits up to 40 seconds until the current account id is neither 0 nor 700026 and the
        // markets tab is shown, so the account held before the tap can't pass.
        LiveApp.waitUntil(40_000) { LiveApp.app.accountManager.account.accountId !in listOf(0, 700026) && LiveApp.shown(activity, R.id.marketsWatchlists_TabLayout) }
        val account = LiveApp.app.accountManager.account
        // Only the text after Mia's email and before the next "email" key is searched, so only her
        // record's "number" values are collected, in order of appearance.
        val miasAccounts = Regex(""""number":(\d+)""").findAll(servers.webApi.usersJson().substringAfter("mia@example.com").substringBefore("\"email\""))
            .map { it.groupValues[1].toInt() }.toList()
        assertEquals("a new demo account beside the live one on the web API: $miasAccounts", 3, miasAccounts.size)
        // The new demo account is taken as her first listed number other than 700026, and it must
        // be the account the app is now on.
        assertEquals("logged in to the new demo account", miasAccounts.first { it != 700026 }, account.accountId)
        assertTrue("a demo account", account.isDemo)
        waitFor(activity, "markets, dialog gone") { !it.contains("Your free demo has expired") }
    }
}
