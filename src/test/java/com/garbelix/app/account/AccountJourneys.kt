package com.garbelix.app.account

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.R
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.SwitchLoginWebResponse
import com.garbelix.app.ui.logged_in.dialogs.web_view.WebViewOaJsBridge
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.CookieManager
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse.BodyHandlers
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/** The account journeys' view of the screen: the activity's window and the dialog windows shown over it (the
 *  dialogs' own windows, as a user sees them), and back pressed on the topmost window. */
object AccountJourneys {

    fun texts(activity: Activity): List<String> = LiveApp.windows(activity).flatMap { AppStart.visibleTexts(it) }

    /** The shown view with this id in the topmost window that holds one. */
    fun <T : View> topView(activity: Activity, id: Int): T {
        @Suppress("UNCHECKED_CAST")
        return LiveApp.windows(activity).map { LiveApp.shownViews(it, id) }.last { it.isNotEmpty() }.first() as T
    }

    fun waitFor(activity: Activity, what: String, condition: (List<String>) -> Boolean): List<String> {
        AppStart.settle(activity, max = Duration.ofSeconds(30), until = { condition(texts(activity)) })
        val now = texts(activity)
        assertTrue("$what: $now", condition(now))
        return now
    }

    /** Back, as the device delivers it: to the topmost dialog, or else to the activity. */
    fun back(activity: Activity) {
        @Suppress("DEPRECATION")
        LiveApp.dialogs().lastOrNull()?.onBackPressed() ?: activity.onBackPressed()
    }

    /** The bottom toolbar's Account tab; gives when its entries show. */
    fun openAccount(activity: Activity) = LiveApp.openTab(activity, R.id.navigation_account, R.id.logOutContainer_LinearLayout)

    /** Accounts → the account's row → confirm, the app's background (computation) threads busy at the touch until the
     *  server has answered, as on a loaded phone; gives once the app has switched to it (the accounts shown again).
     *  [beforeConfirm] runs while the confirmation shows. */
    fun switchTo(activity: Activity, accountId: Int, beforeConfirm: () -> Unit = {}) {
        openAccount(activity)
        LiveApp.view<View>(activity, R.id.accountContainer_ConstraintLayout).performClick()
        waitFor(activity, "accounts listed") { "#$accountId" in it }
        LiveApp.listRow(activity.window.decorView, "#$accountId").performClick()
        AppStart.settle(activity, until = { LiveApp.shownAnywhere(activity, R.id.confirmButton_ColorButton) != null })
        beforeConfirm()
        val answered = WebRxBus.listen(SwitchLoginWebResponse::class.java).test()
        val free = CountDownLatch(1)
        val busy = ConcurrentHashMap.newKeySet<Thread>()
        while (busy.size < Runtime.getRuntime().availableProcessors()) {
            Schedulers.computation().scheduleDirect { busy.add(Thread.currentThread()); free.await() }
            Thread.sleep(5)
        }
        topView<View>(activity, R.id.confirmButton_ColorButton).performClick()
        LiveApp.await(activity, "switch answered") { answered.values().isNotEmpty() }
        free.countDown()
        answered.dispose()
        LiveApp.await(activity, "switched to $accountId", 40) { LiveApp.app.accountManager.account.accountId == accountId && LiveApp.app.accountManager.isLoggedIn }
        waitFor(activity, "switching ended") { activity.getString(R.string.text_account_switching) !in it }
    }

    /** The account screen's entries, each with a size and its title. */
    fun assertEntries(activity: Activity) {
        val entries = listOf(
            R.id.accountContainer_ConstraintLayout to "Accounts", R.id.personalAreaContainer_ConstraintLayout to "Personal area",
            R.id.settingsContainer_ConstraintLayout to "Settings", R.id.depositContainer_ConstraintLayout to "Deposit",
            R.id.withdrawalContainer_ConstraintLayout to "Withdrawal", R.id.helpCenterContainer_ConstraintLayout to "Help centre",
            R.id.chatWithUsContainer_ConstraintLayout to "Chat with us", R.id.callUsContainer_ConstraintLayout to "Call us",
            R.id.aboutUsContainer_ConstraintLayout to "About us", R.id.feedbackContainer_ConstraintLayout to "Feedback",
            R.id.logOutContainer_LinearLayout to "Logout")
        for ((id, title) in entries) {
            val entry = LiveApp.view<View>(activity, id)
            assertTrue("$title entry has a size", entry.width > 0 && entry.height > 0)
            assertEquals("$title entry's title", listOf(title), AppStart.visibleTexts(entry))
        }
    }

    /** The page the shown web view loaded, fetched as the web view fetches it: its address and its text. */
    fun loadedPage(activity: Activity): Pair<String, String> {
        AppStart.settle(activity, until = { LiveApp.shownAnywhere(activity, R.id.content_WebView) != null &&
            shadowOf(topView<WebView>(activity, R.id.content_WebView)).lastLoadedUrl != null })
        val url = shadowOf(topView<WebView>(activity, R.id.content_WebView)).lastLoadedUrl
        val connection = URL(url).openConnection() as HttpURLConnection
        val body = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).readBytes().decodeToString()
        return url to body
    }

    /** The shown account-opening page's part (its script does not run here): it submits the member's live application
     *  and gives the app's bridge the answer; gives the page's address. */
    fun submitApplication(activity: Activity): String {
        val (url, page) = loadedPage(activity)
        val http = HttpClient.newBuilder().cookieHandler(CookieManager()).build()
        val token = http.send(HttpRequest.newBuilder(URI(url).resolve("/Account/GetForgeryToken")).build(), BodyHandlers.ofString()).body()
        val form = Regex("""name="(\w+)" value="([^"]*)"""").findAll(page).joinToString("") { "${it.groupValues[1]}=${it.groupValues[2]}&" }
        val answer = http.send(HttpRequest.newBuilder(URI(url).resolve("/oa/apply")).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(form + "__RequestVerificationToken=$token")).build(), BodyHandlers.ofString()).body()
        (shadowOf(topView<WebView>(activity, R.id.content_WebView)).getJavascriptInterface("OaApplication") as WebViewOaJsBridge).handleOaEvent(answer)
        return url
    }
}
