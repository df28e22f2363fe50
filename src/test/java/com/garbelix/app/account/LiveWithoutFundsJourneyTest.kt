/*
 * Logs in a live user with no funds and checks the add-funds dialog's texts and vertical order. It
 * then checks that the dialog's button opens the personal-area deposit page naming that user.
 * After that page closes, it opens the account screen and checks that About us shows the 68.9%
 * disclaimer.
 */
package com.garbelix.app.account

import android.view.View
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.account.AccountJourneys.back
import com.garbelix.app.account.AccountJourneys.loadedPage
import com.garbelix.app.account.AccountJourneys.openAccount
import com.garbelix.app.account.AccountJourneys.topView
import com.garbelix.app.account.AccountJourneys.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Liam, a Bahamas live user with no funds: after logging in the add-funds dialog shows with its texts and leads to
 *  the deposit page; then About us shows the Bahamas disclaimer with the server's 68.9. */
@RunWith(RobolectricTestRunner::class)
class LiveWithoutFundsJourneyTest : LiveJourney() {

    @Test
    fun addFundsLeadsToDepositPageThenAboutUsShowsTheBahamasFigure() {
        // The dialog can appear some time after log-in, so its texts are awaited instead of read
        // at once.
        val activity = LiveApp.loggedIn("liam@example.com", "Liam2024")
        waitFor(activity, "add-funds dialog") {
            it.containsAll(listOf("Fund your account", "Next, add money to your account.", "Deposit funds"))
        }
        val (bar, title, text, button) = listOf(R.id.top_toolbar, R.id.addFundsTitle_TextView, R.id.addFundsSubtitle_TextView,
            R.id.confirmButton_ColorButton).map { topView<View>(activity, it) }
        // Each bottom may touch the next view's top but not pass it, so overlapping views fail.
        assertTrue("toolbar, title, text, button top to bottom", bar.bottom <= title.top && title.bottom <= text.top && text.bottom <= button.top)
        topView<View>(activity, R.id.confirmButton_ColorButton).performClick()
        // loadedPage gives the loaded page's URL and body; the URL must end on the deposit page
        // and the body must name the user.
        val (url, body) = loadedPage(activity)
        assertTrue(url, url.contains("/pa/login/") && url.endsWith("&page=deposit"))
        assertTrue(body, body.contains("Liam Lane") && body.contains(">deposit<"))
        back(activity)
        // Both the web view and the dialog must be gone before the account screen is opened, or
        // the next clicks could land on the dialog.
        waitFor(activity, "page closed") { LiveApp.shownAnywhere(activity, R.id.content_WebView) == null && !it.contains("Fund your account") }

        openAccount(activity)
        LiveApp.view<View>(activity, R.id.aboutUsContainer_ConstraintLayout).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.descriptionDisclaimer_TextView) })
        val disclaimer = AppStart.visibleTexts(LiveApp.view(activity, R.id.descriptionDisclaimer_TextView)).single()
        // The leading space keeps a longer figure such as 168.9 from matching.
        assertTrue(disclaimer, disclaimer.contains(" 68.9% of retail investor accounts lose money"))
    }
}
