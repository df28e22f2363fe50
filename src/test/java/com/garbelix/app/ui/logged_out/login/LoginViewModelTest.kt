/*
 * Starts the stub servers and puts the app online before each test. The test logs in through
 * LiveApp's view model with a wrong password and collects every LoginState the login live data
 * emits. The servers are stopped after each test, guarded so that a setUp failing before
 * assignment does not add a second error.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.waitUntil
import com.garbelix.app.ui.logged_out.login.LoginViewModel.LoginAction.LoginState
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Servers

/** The login screen's view model against the web API replacement: what the screen is told to show. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    private lateinit var servers: Servers

    @Before
    fun setUp() {
        servers = LiveApp.startServers()
        LiveApp.online()
    }

    @After
    fun tearDown() {
        if (::servers.isInitialized) servers.stop()
    }

    @Test
    fun aWrongPasswordIsShownAsWrongCredentials() {
        val viewModel = LiveApp.loginViewModel()
        // Synchronized since it is written by the observer and read by the waiting check.
        val states = Collections.synchronizedList(mutableListOf<LoginState>())
        viewModel.getLoginActionLiveData().observeForever { actions -> actions.forEach { states.add(it.loginState) } }

        viewModel.askForBiometricAuthenticationOrTryToLoginWithProvidedCredentials("alice@example.com", "NotHerPassword1")

        waitUntil { states.isNotEmpty() }
        // Compares the whole list, so any extra state emitted with the expected one also fails.
        assertEquals(listOf(LoginState.SHOW_ACCOUNT_WRONG_CREDENTIALS), states.toList())
    }
}
