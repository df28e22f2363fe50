/*
 * Opens the Explore tab, taps the calendar banner and checks both the address the web view loaded
 * and the page that address serves. The page is fetched directly over HTTP, outside the web view.
 * It must answer 200 with a body holding the calendar title and the white stylesheet link, which
 * fits the light theme in the expected URL.
 */
package com.garbelix.app.ui.logged_in.explore

import android.view.View
import android.webkit.WebView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The Explore tab as alice uses it: its banner opens the economic calendar page, served in the app's theme. */
@RunWith(RobolectricTestRunner::class)
class EconomicCalendarJourneyTest : LiveJourney() {

    private fun openExplore() = LiveApp.aliceOn(R.id.navigation_explore, R.id.calendarBanner_FullWidthBannerView)

    @Test
    fun economicCalendarPageInTheAppsTheme() {
        val activity = openExplore()
        view<View>(activity, R.id.calendarBanner_FullWidthBannerView).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.content_WebView) })
        // lastLoadedUrl comes from Robolectric's shadow web view, which records the load request
        // instead of rendering the page.
        val url = shadowOf(view<WebView>(activity, R.id.content_WebView)).lastLoadedUrl
        assertEquals("http://127.0.0.1:8480/economic-calendar?theme=light", url)
        val page = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        val html = page.inputStream.bufferedReader().readText()
        assertTrue(html, html.contains("Economic calendar") && html.contains("href=\"/messages-white.css\""))
    }
}
