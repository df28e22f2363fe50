/*
 * Handles the web log-in reply in two ways. A successful reply passes its body on to the view
 * model's handleLoginResponse. A failed reply clears the stored login credentials and posts a
 * single server error action.
 */
package com.garbelix.app.ui.logged_out.login

import android.util.Log
import com.garbelix.app.io.web.events.LoginWebResponse
import com.garbelix.app.ui.logged_out.login.LoginViewModel.LoginAction

internal class HandleLoginWebResponseAction(
    private val loginWebResponse: LoginWebResponse,
    private val viewModel: LoginViewModel
) {
    suspend operator fun invoke() {
        if (loginWebResponse.isSuccessful) {
            Log.d(
                "LS-Init",
                "handleLoginWebResponse in LoginViewModel" + " ${viewModel.hashCode()}"
            )
            viewModel.handleLoginResponse(loginWebResponse.body, false)
        } else {
            // Credentials are cleared before the error action is posted.
            viewModel.clearLoginCredentials()
            viewModel.loginActionLiveData.postValue(
                listOf(
                    LoginAction(
                        LoginAction.LoginState.SHOW_SERVER_ERROR
                    )
                )
            )
        }
    }
}
