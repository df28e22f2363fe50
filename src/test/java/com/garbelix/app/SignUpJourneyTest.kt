package com.garbelix.app

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebView
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.ui.logged_in.dialogs.web_view.WebViewOaJsBridge
import com.google.gson.JsonParser
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.CookieManager
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** Sign-up (live) and demo from the landing screen: the account-opening page registers the user on the web API
 *  replacement and calls the app's bridge; the app logs in to the new account with the key. The web view runs no
 *  script under Robolectric, so the test plays the page's part: it loads the page, posts its form as its script does
 *  and calls the bridge with the page's event. */
@RunWith(RobolectricTestRunner::class)
class SignUpJourneyTest : LiveJourney() {

    @Test
    fun signUpThenDemoThroughTheAccountOpeningPagesEndLoggedInToTheNewAccounts() {
        // The landing's A/B group is drawn at random on a first start; this user is in the demo group
        // (main button "Try free demo" with Sign up beside it; Demo beside Login after a log-out).
        EntryPointAccessors.fromApplication(LiveApp.app, ManagersEntryPoints.WebClientEntryPoint::class.java)
            .sharedPreferencesManager.putBoolean("online_application_demo_option_group", true)
        val activity = AppStart.launch()
        openAccount(activity, R.id.signUp_ColorButton, "/oa/live", "OaInProgress", "lena@example.com")
        LiveApp.logOut(activity)
        openAccount(activity, R.id.demo_ColorButton, "/oa/demo", "DemoUserRegistered", "dino@example.com")
    }

    private fun openAccount(activity: Activity, button: Int, path: String, event: String, email: String) {
        AppStart.settle(activity, until = { shown(activity, button) })
        view<View>(activity, button).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.content_WebView) })
        for (id in listOf(R.id.oaRejectedContainer_ConstraintLayout, R.id.oaSuccessContainer_ConstraintLayout,
                R.id.oaTemporarilyUnavailableContainer_ConstraintLayout)) {
            assertFalse("no OA result over the page", shown(activity, id))
        }
        val webView = view<WebView>(activity, R.id.content_WebView)
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, URI(url).path == path)
        // The page may ask for the camera (a photo of an ID document): its own site gets the camera, the one device
        // permission the app holds; another site it leads to gets nothing.
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), askFor(webView, url,
            PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE))
        assertEquals(emptyList<String>(), askFor(webView, "https://www.example.org/", PermissionRequest.RESOURCE_VIDEO_CAPTURE))

        val (key, account) = registerAsThePage(url, email)
        val bridge = shadowOf(webView).getJavascriptInterface("OaApplication") as WebViewOaJsBridge
        bridge.handleOaEvent("""{"type":"$event","email":"$email","loginKey":"$key"}""")

        AppStart.settle(activity, until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        assertTrue("markets: ${AppStart.visibleTexts(activity.window.decorView)}", shown(activity, R.id.marketsWatchlists_TabLayout))
        assertEquals("logged in to the new account", account, LiveApp.app.accountManager.account.accountId)
    }

    /** A page of [site] asks the web view for [resources]; gives what it was granted. */
    private fun askFor(webView: WebView, site: String, vararg resources: String): List<String> {
        val granted = mutableListOf<String>()
        shadowOf(webView).webChromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse(site)
            override fun getResources() = arrayOf(*resources)
            override fun grant(resources: Array<String>) { granted += resources }
            override fun deny() {}
        })
        return granted
    }

    /** What the page's script does on submit: the form's fields, the anti-forgery token, RegisterDemoMobile. */
    private fun registerAsThePage(url: String, email: String): Pair<String, Int> {
        val http = HttpClient.newBuilder().cookieHandler(CookieManager()).build()
        fun get(u: String) = http.send(HttpRequest.newBuilder(URI(u)).build(), HttpResponse.BodyHandlers.ofString())
        val page = get(url)
        assertEquals(200, page.statusCode())
        for (field in listOf("FirstName", "LastName", "CountryId", "Email", "Password", "PasswordAgain")) {
            assertTrue("the page's form has $field", "name=\"$field\"" in page.body())
        }
        val token = get(URI(url).resolve("/Account/GetForgeryToken").toString()).body()
        val form = mapOf("FirstName" to "Lena", "LastName" to "Park", "CountryId" to "1", "Email" to email,
            "Password" to "Opening2024", "PasswordAgain" to "Opening2024", "__RequestVerificationToken" to token)
            .entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, Charsets.UTF_8)}" }
        val answer = http.send(HttpRequest.newBuilder(URI(url).resolve("/api/Account/RegisterDemoMobile"))
            .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
            HttpResponse.BodyHandlers.ofString())
        val details = JsonParser.parseString(answer.body()).asJsonObject.getAsJsonObject("AccountDetails")
        return details.get("LoginKey").asString to details.get("AccountNumber").asInt
    }
}
