/*
 * Routes a login-with-hash response. When the response body carries a login result and the
 * response reports success, the result goes to handleLoginWithPAHashResponse. Every other case
 * resets the deep-link flag, clears the stored credentials and posts a single server-error action.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.io.web.events.LoginWithPAHashWebResponse

suspend fun LoginViewModel.handleLoginWithPAHashWebResponseCoroutine(loginWithPAHashWebResponse: LoginWithPAHashWebResponse
                                                             , setHasMadeChangesToOA: Boolean){
    // A null body and a body without a loginResult both end here as null and take the server-error
    // branch below.
    var loginWithPAHashResult = loginWithPAHashWebResponse.body?.loginResult;
    if (loginWithPAHashResult != null) {
        if (loginWithPAHashWebResponse.isSuccessful) {
            handleLoginWithPAHashResponse(loginWithPAHashResult, false, setHasMadeChangesToOA)
        }
        else {
            // A non-successful response that still carries a result is handled the same way as a
            // missing result.
            accountManager.isDeepLinkLogin = false;
            clearLoginCredentials();
            loginActionLiveData.postValue(listOf(LoginViewModel.LoginAction(LoginViewModel.LoginAction.LoginState.SHOW_SERVER_ERROR)));
        }
    }
    else {
        accountManager.isDeepLinkLogin = false;
        clearLoginCredentials();
        loginActionLiveData.postValue(listOf(LoginViewModel.LoginAction(LoginViewModel.LoginAction.LoginState.SHOW_SERVER_ERROR)));
    }
}
