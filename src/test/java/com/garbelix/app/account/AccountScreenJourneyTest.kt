package com.garbelix.app.account

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.account.AccountJourneys.back
import com.garbelix.app.account.AccountJourneys.loadedPage
import com.garbelix.app.account.AccountJourneys.assertEntries
import com.garbelix.app.account.AccountJourneys.openAccount
import com.garbelix.app.account.AccountJourneys.submitApplication
import com.garbelix.app.account.AccountJourneys.texts
import com.garbelix.app.account.AccountJourneys.topView
import com.garbelix.app.account.AccountJourneys.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Alice's account screen from the app's start: its entries, the chat screen and back, About us, the deposit and
 *  withdrawal pages, then log out (cancel, then yes) with the web API's session ended; then Nora's status card, logged
 *  in on the landing screen. One log-in from the app's start per JVM (the app's buses and caches are process-wide), so
 *  the screen's jobs follow each other in one run. */
@RunWith(RobolectricTestRunner::class)
class AccountScreenJourneyTest : LiveJourney() {

    @Test
    fun accountEntriesChatBackAboutUsWebPagesThenLogOut() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        openAccount(activity)
        assertEntries(activity)
        val version = AppStart.visibleTexts(LiveApp.view(activity, R.id.footer_TextView)).single()
        assertTrue(version, version.startsWith("Trader version 4.2.8"))

        // Chat with us (its toolbar above the page), then back to the account screen.
        LiveApp.view<View>(activity, R.id.chatWithUsContainer_ConstraintLayout).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.chatWithUs_FragmentContainer) })
        val chat = LiveApp.view<View>(activity, R.id.chatWithUs_FragmentContainer)
        val (bar, page) = listOf(R.id.top_toolbar, R.id.content_WebView).map { LiveApp.shownViews(chat, it).single() }
        // (Robolectric's WebView keeps no layout position, only its measure)
        assertTrue("chat's toolbar at its top, the page under it", bar.top == 0 && bar.height > 0 && page.measuredHeight == chat.height - bar.height)
        assertFalse("chat screen replaces the account screen", shown(activity, R.id.depositContainer_ConstraintLayout))
        back(activity)
        AppStart.settle(activity, until = { shown(activity, R.id.depositContainer_ConstraintLayout) })
        assertFalse("back leaves the chat screen", shown(activity, R.id.chatWithUs_FragmentContainer))

        // About us: the UK disclaimer with the server's 71.2.
        LiveApp.view<View>(activity, R.id.aboutUsContainer_ConstraintLayout).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.descriptionDisclaimer_TextView) })
        val disclaimer = AppStart.visibleTexts(LiveApp.view(activity, R.id.descriptionDisclaimer_TextView)).single()
        assertTrue(disclaimer, disclaimer.contains(" 71.2% of retail investor accounts lose money"))
        val about = LiveApp.view<View>(activity, R.id.fcaLogo_ImageView).parent as ViewGroup
        val images = (0 until about.childCount).map { about.getChildAt(it) }.filterIsInstance<ImageView>().filter { it.isShown }
        assertTrue("About us' logos and values drawn: ${images.filter { it.drawable == null }.map { activity.resources.getResourceEntryName(it.id) }}",
            images.size > 9 && images.all { it.drawable != null })
        val (valuesTitle, valuesText, valuesItem) = listOf(R.id.titleOurValues_TextView, R.id.descriptionOurValues_TextView, R.id.quickExecutionValuesItem_ImageView)
            .map { LiveApp.view<View>(activity, it) }
        assertTrue("Our values' title, then its description, then its first item", valuesTitle.bottom <= valuesText.top && valuesText.bottom <= valuesItem.top)
        back(activity)
        AppStart.settle(activity, until = { shown(activity, R.id.depositContainer_ConstraintLayout) })

        // Deposit and withdrawal: the personal-area page of a key the web API issued, naming Alice and the page.
        for ((entry, page) in listOf(R.id.depositContainer_ConstraintLayout to "deposit", R.id.withdrawalContainer_ConstraintLayout to "withdraw")) {
            LiveApp.view<View>(activity, entry).performClick()
            val (url, body) = loadedPage(activity)
            assertTrue(url, url.contains("/pa/login/") && url.endsWith("&page=$page"))
            assertTrue(body, body.contains("Alice Archer") && body.contains(">$page<"))
            back(activity)
            waitFor(activity, "page closed, account screen") { LiveApp.shownAnywhere(activity, R.id.content_WebView) == null }
        }

        // Log out: cancel keeps the session, yes ends it on the web API and shows the landing screen.
        val session = LiveApp.app.webClient.cookieManager.cookieStore.cookies.filter { it.name == "WPSession" || it.name == "WPAuth" }
            .joinToString("; ") { "${it.name}=${it.value}" }
        assertEquals("signed in", 200, ping(session))
        LiveApp.view<View>(activity, R.id.logOutContainer_LinearLayout).performClick()
        waitFor(activity, "log-out question") { it.contains("Do you really want to log out?") }
        val (question, yes, cancel) = listOf(R.id.title_TextView, R.id.confirmButton_ColorButton, R.id.cancelButton_ColorButton).map { topView<View>(activity, it) }
        assertTrue("the question, then Yes, then Cancel, top to bottom", question.bottom <= yes.top && yes.bottom <= cancel.top)
        topView<View>(activity, R.id.cancelButton_ColorButton).performClick()
        waitFor(activity, "question closed") { !it.contains("Do you really want to log out?") }
        assertEquals("still signed in after cancel", 200, ping(session))
        LiveApp.view<View>(activity, R.id.logOutContainer_LinearLayout).performClick()
        waitFor(activity, "log-out question again") { it.contains("Do you really want to log out?") }
        topView<View>(activity, R.id.confirmButton_ColorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.mainActionButton_colorButton) })
        assertTrue("landing screen after log out: ${texts(activity)}", shown(activity, R.id.mainActionButton_colorButton))
        LiveApp.waitUntil { ping(session) == 401 }
        assertEquals("the web API's session ended", 401, ping(session))

        // Nora logs in from the landing screen (its Login), a demo user whose live application waits only for its page:
        // the card's Continue application opens it, the page approves it (a live account, never used), and after the
        // approval's dialog the card offers the live account with Start trading; that switches to it, and the card on
        // the same screen follows the live account (no funds yet)
        LiveApp.view<View>(activity, R.id.mainActionButton_colorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.email_TypedEditText) })
        LiveApp.submitLogin(activity, "nora@example.com", "Nora2024")
        AppStart.settle(activity, max = Duration.ofSeconds(40), until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        openAccount(activity)
        val card = { LiveApp.shownViews(activity.window.decorView, R.id.accountStatusContainer_LinearLayout).flatMap { AppStart.visibleTexts(it) } }
        waitFor(activity, "the application's card") { card().containsAll(listOf("Application in progress", "Continue application")) }
        LiveApp.view<View>(activity, R.id.accountStatusActionButton_ColorButton).performClick()
        submitApplication(activity)
        waitFor(activity, "approved: the live account") { LiveApp.app.accountManager.haveLiveAccount() }
        back(activity)
        waitFor(activity, "the approval's dialog") { LiveApp.shownAnywhere(activity, R.id.content_WebView) == null && "Live account approved" in LiveApp.dialogTexts() }
        back(activity)
        waitFor(activity, "the approved live account's card") { LiveApp.dialogs().isEmpty() && card().containsAll(listOf("Live account approved", "Start trading")) }

        LiveApp.view<View>(activity, R.id.accountStatusActionButton_ColorButton).performClick()
        waitFor(activity, "on the live account, its card") { LiveApp.app.accountManager.account.isLive && "Fund your account" in card() }
        assertFalse("no approved card on the live account: ${card()}", card().any { it == "Live account approved" || it == "Start trading" })
        // the card reads top down on its box: title, text, then its button, the box behind them down to the button's bottom
        val fund = LiveApp.shownViews(activity.window.decorView, R.id.accountStatusTitle_TextView).first { (it as TextView).text == "Fund your account" }.parent as View
        val (box, title, text, button) = listOf(R.id.accountStatusContainer_ConstraintLayout, R.id.accountStatusTitle_TextView,
            R.id.accountStatusDescription_TextView, R.id.accountStatusActionButton_ColorButton).map { LiveApp.shownViews(fund, it).single() }
        assertTrue("title, text, button top to bottom on the card's box", box.background != null && box.top <= title.top &&
            title.bottom <= text.top && text.bottom <= button.top && box.bottom == button.bottom)
    }

    /** The web API's signed-in check for the given session cookies. */
    private fun ping(cookies: String): Int {
        val connection = URL("http://127.0.0.1:8480/Platform/Ping").openConnection() as HttpURLConnection
        connection.setRequestProperty("Cookie", cookies)
        return connection.responseCode
    }
}
