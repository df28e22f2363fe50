/*
 * Gets a personal-area login key from the web API replacement over HTTP. It then opens the app
 * through an outside VIEW link that carries the key before the account number, and expects the app
 * to land logged in on the markets. personalAreaKey uses one cookie handler for all its calls, so
 * the session from the mobile login carries into the key request. open resolves the link through
 * the package manager and starts the activity it names.
 */
package com.garbelix.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.garbelix.app.LiveApp.shown
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.CookieManager
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** A personal-area log-in link with its key first in the query (?lid=…&acc=…), opened from outside the app. */
@RunWith(RobolectricTestRunner::class)
class PersonalAreaLinkJourneyTest : LiveJourney() {

    @Test
    fun lidFirstInTheQueryLogsIn() {
        val key = personalAreaKey("alice@example.com", "Alice2024")
        // The key comes first in the query, which is the order this test covers.
        val activity = open("http://127.0.0.1:8480/?lid=$key&acc=700001")
        AppStart.settle(activity, until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        assertTrue("markets: ${AppStart.visibleTexts(activity.window.decorView)}", shown(activity, R.id.marketsWatchlists_TabLayout))
        // Checks that the app's active account is the one named by the link's acc value.
        assertEquals(700001, LiveApp.app.accountManager.account.accountId)
    }

    /** The link as Android opens it: a VIEW intent, to the activity of the manifest that takes it. */
    private fun open(link: String): Activity {
        LiveApp.online()
        // setPackage limits resolution to this app, so no other handler of the URL can be chosen.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(LiveApp.app.packageName)
        // The manifest's intent filter must accept this link. Otherwise resolveActivity returns
        // null and !! throws.
        val target = LiveApp.app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup().get()
    }

    /** A login key as the web platform issues it for the personal area (signed in, GetPaLoginData). */
    private fun personalAreaKey(email: String, password: String): String {
        // The CookieManager keeps the session cookie from the login post, so the key request is
        // made as the signed-in user.
        val http = HttpClient.newBuilder().cookieHandler(CookieManager()).build()
        // A fresh forgery token is fetched before each post, and the whole response body is used
        // as the token.
        fun token() = http.send(HttpRequest.newBuilder(URI("http://127.0.0.1:8480/Account/GetForgeryToken")).build(),
            HttpResponse.BodyHandlers.ofString()).body()
        // Form values are URL-encoded as UTF-8, while form keys are sent as they stand.
        fun post(path: String, form: Map<String, String>) = http.send(HttpRequest.newBuilder(URI("http://127.0.0.1:8480$path"))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, Charsets.UTF_8)}" }))
            .build(), HttpResponse.BodyHandlers.ofString()).body()
        post("/Account/LoginMobile", mapOf("AccountNumberOrEmail" to email, "Password" to password, "__RequestVerificationToken" to token()))
        val answer = post("/api/User/GetPaLoginData", mapOf("__RequestVerificationToken" to token()))
        // Reads the LoginKey field of the JSON answer. If the field is missing, get returns null
        // and the asString call throws.
        return JsonParser.parseString(answer).asJsonObject.get("LoginKey").asString
    }
}
