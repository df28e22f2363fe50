/*
 * Calls the app's WebClient against the servers that LiveApp starts for each test, and reads the
 * response event it posts on WebRxBus for each request. The answer helper turns the asynchronous
 * flow into a return value: it subscribes, sends the request, waits and then unsubscribes. One
 * test logs in and then lists the trading accounts. The other requests a recovery mail, takes the
 * key from the outbox the server keeps, resets the password and logs in with the new one.
 */
package com.garbelix.app.io.file_cache.account

import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.waitUntil
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.ForgotPasswordWebResponse
import com.garbelix.app.io.web.events.LoginWebResponse
import com.garbelix.app.io.web.events.ResetPasswordWebResponse
import com.garbelix.app.io.web.events.UpdatedTradingAccountsWebResponse
import com.google.gson.JsonParser
import java.net.URL
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Servers

/** The app's WebClient (from its Dagger component, base URLs from its string settings) against the web API replacement. */
@RunWith(RobolectricTestRunner::class)
class WebClientTest {

    /**
     * Set in setUp and stopped in tearDown.
     */
    private lateinit var servers: Servers
    private lateinit var webClient: WebClient

    @Before
    fun setUp() {
        servers = LiveApp.startServers()
        // Taken from the running app, so requests use the app's own configured client.
        webClient = LiveApp.app.webClient
    }

    @After
    fun tearDown() {
        // If startServers threw, the lateinit is unset and stop would throw again, hiding the
        // first failure.
        if (::servers.isInitialized) servers.stop()
    }

    /** Sends the request and returns the one event WebClient posts on WebRxBus for it. */
    private fun <T : Any> answer(type: Class<T>, request: () -> Unit): T {
        // compareAndSet keeps only the first event of the type; later posts are ignored.
        val event = AtomicReference<T>()
        // Subscribed before the request is sent, so a fast answer is not missed.
        val subscription = WebRxBus.listen(type).subscribe { event.compareAndSet(null, it) }
        request()
        // The result of waitUntil is not checked here; a timeout ends in the null check below.
        waitUntil { event.get() != null }
        // Disposed so this listener does not keep collecting events in later calls.
        subscription.dispose()
        return event.get() ?: throw AssertionError("no ${type.simpleName} posted")
    }

    @Test
    fun logsInWithTheForgeryTokenAndListsTheTradingAccounts() {
        val login = answer(LoginWebResponse::class.java) { webClient.login("alice@example.com", "Alice2024", 0) }
        val body = login.body
        assertNotNull("login answer", body)
        assertTrue(body!!.isLogged)
        assertEquals(700001, body.responseData?.user?.accountId)
        assertTrue("stream key", !body.responseData?.key.isNullOrEmpty())

        val accounts = answer(UpdatedTradingAccountsWebResponse::class.java) { webClient.getTradingAccountsUpdated() }
        // The live account 700001 comes before the demo account 800001.
        assertEquals(listOf(700001 to true, 800001 to false), accounts.body?.map { it.accountId to it.isDemoAccount })
    }

    @Test
    fun theRecoveryKeyFromTheMailResetsThePassword() {
        val forgot = answer(ForgotPasswordWebResponse::class.java) { webClient.forgotPassword("alice@example.com", true) }
        assertEquals("OK", forgot.body?.status)

        // Reads, over plain HTTP from the local server, the mails it recorded for the address as a
        // JSON array; the last entry is used.
        val mails = JsonParser.parseString(URL("http://127.0.0.1:8480/stub/outbox?email=alice@example.com").readText()).asJsonArray
        val link = mails.last().asJsonObject.get("link").asString
        // Captures the passwordRecoveryKey query value up to the next '&', whether it follows '?'
        // or '&'.
        val key = Regex("[?&]passwordRecoveryKey=([^&]+)").find(link)?.groupValues?.get(1)
        assertNotNull("recovery key in $link", key)

        val reset = answer(ResetPasswordWebResponse::class.java) { webClient.resetPassword("NewAlice2025", "NewAlice2025", key!!) }
        // The reset answer reports success as the number 0, while the forgot answer uses the
        // string "OK".
        assertEquals(0, reset.body?.status)

        // Logging in with the new password shows the reset took effect on the server.
        val login = answer(LoginWebResponse::class.java) { webClient.login("alice@example.com", "NewAlice2025", 0) }
        assertEquals(true, login.body?.isLogged)
    }
}
