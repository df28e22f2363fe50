package com.garbelix.app.ui.logged_out.create_account

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.garbelix.app.constants.OaWebViewEventType
import com.garbelix.app.io.events.WebViewOaEvent
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.ui.logged_out.create_account.CreateAccountViewModel.OaWebViewEventAction.OaWebViewEventActionType
import com.garbelix.app.ui.logged_out.login.LoginViewModel.LoginAction.LoginState
import com.garbelix.app.ui.main.TabletMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The create-account screen's view model, built by Hilt with the app's managers: the account-opening
 * web view events it turns into screen actions, and the login error states it inherits.
 */
@RunWith(RobolectricTestRunner::class)
class CreateAccountViewModelTest {
    private val viewModel by lazy {
        val activity = Robolectric.buildActivity(TabletMainActivity::class.java).setup().get()
        ViewModelProvider(activity)[CreateAccountViewModel::class.java]
    }

    private fun <T> LiveData<T>.await(): T? {
        val deadline = System.currentTimeMillis() + 5000
        while (value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return value
    }

    private fun actionFor(type: OaWebViewEventType): OaWebViewEventActionType? {
        val liveData = viewModel.oaWebViewEventActionLiveData
        var action = liveData.value
        // the bus is subscribed on a computation thread, so the event is sent until it is heard
        val deadline = System.currentTimeMillis() + 5000
        while (action?.event?.oaWebViewEventType != type && System.currentTimeMillis() < deadline) {
            AccountRxBus.post(WebViewOaEvent(type))
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            action = liveData.value
        }
        return action?.oaWebViewEventActionType
    }

    @Test
    fun webViewEventsBecomeScreenActions() {
        assertEquals(OaWebViewEventActionType.CLOSE_CREATE_ACCOUNT, actionFor(OaWebViewEventType.NOT_STARTED))
        // without a login key the user is sent to the login screen
        assertEquals(OaWebViewEventActionType.SHOW_LOGIN, actionFor(OaWebViewEventType.IN_PROGRESS))
        assertEquals(OaWebViewEventActionType.SHOW_FORGOT_PASSWORD, actionFor(OaWebViewEventType.RESET_PASSWORD))
        assertEquals(OaWebViewEventActionType.REJECTED, actionFor(OaWebViewEventType.REJECTED))
        assertEquals(OaWebViewEventActionType.SUCCESS, actionFor(OaWebViewEventType.SUBMITTED))
    }

    @Test
    fun emptyCredentialsMarkBothFieldsInvalid() {
        viewModel.askForBiometricAuthenticationOrTryToLoginWithProvidedCredentials("", "")
        val states = viewModel.getLoginActionLiveData().await()?.map { it.loginState }
        assertEquals(listOf(LoginState.SHOW_INVALID_FIELD_EMAIL, LoginState.SHOW_INVALID_FIELD_PASSWORD), states)
    }

    // the app runs login responses off the main thread; they clear the database
    private fun respond(response: WebResponse.LoginResponse?) {
        val viewModel = viewModel
        runBlocking(Dispatchers.IO) { viewModel.handleLoginResponse(response, isCached = false) }
    }

    @Test
    fun failedLoginResponsesGiveTheirErrorStates() {
        respond(null)
        assertEquals(LoginState.SHOW_SERVER_ERROR, viewModel.getLoginActionLiveData().await()?.single()?.loginState)

        // status 8 asks for the two-factor code and keeps the entered credentials for it
        viewModel.setLoginCredentials("a@b.co", "Secret1!", 7)
        respond(WebResponse.LoginResponse().apply { loginStatus = 8 })
        shadowOf(Looper.getMainLooper()).idle()
        val twoFactor = viewModel.getLoginActionLiveData().value!!.single()
        assertEquals(LoginState.SHOW_TWO_FACTOR, twoFactor.loginState)
        assertEquals("a@b.co", twoFactor.email)
        assertEquals(7, twoFactor.preferredAccountId)

        // other statuses show the server's first error
        respond(WebResponse.LoginResponse().apply { loginStatus = 1; errors = arrayOf("blocked", "x") })
        shadowOf(Looper.getMainLooper()).idle()
        val error = viewModel.getLoginActionLiveData().value!!.single()
        assertEquals(LoginState.SHOW_SERVER_ERROR, error.loginState)
        assertEquals("blocked", error.message)
    }
}
