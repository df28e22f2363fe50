package com.garbelix.app.account

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.webkit.WebView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.R
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The account journeys' view of the screen: the activity's window and the dialog windows shown over it (the
 *  dialogs' own windows, as a user sees them), and back pressed on the topmost window. */
object AccountJourneys {

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun windows(activity: Activity): List<View> = listOf(activity.window.decorView) + dialogs().map { it.window!!.decorView }

    fun texts(activity: Activity): List<String> = windows(activity).flatMap { AppStart.visibleTexts(it) }

    fun shownAnywhere(activity: Activity, id: Int) = windows(activity).any { LiveApp.shownViews(it, id).isNotEmpty() }

    /** The shown view with this id in the topmost window that holds one. */
    fun <T : View> topView(activity: Activity, id: Int): T {
        @Suppress("UNCHECKED_CAST")
        return windows(activity).map { LiveApp.shownViews(it, id) }.last { it.isNotEmpty() }.first() as T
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
        dialogs().lastOrNull()?.onBackPressed() ?: activity.onBackPressed()
    }

    /** The bottom toolbar's Account tab; gives when its entries show. */
    fun openAccount(activity: Activity) {
        LiveApp.view<View>(activity, R.id.navigation_account).performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.logOutContainer_LinearLayout) })
    }

    /** Account tab → Logout → Yes; gives when the landing screen shows. */
    fun logOut(activity: Activity) {
        openAccount(activity)
        LiveApp.view<View>(activity, R.id.logOutContainer_LinearLayout).performClick()
        AppStart.settle(activity, until = { shownAnywhere(activity, R.id.confirmButton_ColorButton) })
        topView<View>(activity, R.id.confirmButton_ColorButton).performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.mainActionButton_colorButton) })
    }

    /** The page the shown web view loaded, fetched as the web view fetches it: its address and its text. */
    fun loadedPage(activity: Activity): Pair<String, String> {
        AppStart.settle(activity, until = { shownAnywhere(activity, R.id.content_WebView) &&
            shadowOf(topView<WebView>(activity, R.id.content_WebView)).lastLoadedUrl != null })
        val url = shadowOf(topView<WebView>(activity, R.id.content_WebView)).lastLoadedUrl
        val connection = URL(url).openConnection() as HttpURLConnection
        val body = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).readBytes().decodeToString()
        return url to body
    }
}
