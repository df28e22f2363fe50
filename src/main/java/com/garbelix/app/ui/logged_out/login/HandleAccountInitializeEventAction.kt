package com.garbelix.app.ui.logged_out.login

import android.util.Log
import com.garbelix.app.constants.AccountWebDataState
import com.garbelix.app.io.events.AccountInitializeEvent
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.logged_out.login.LoginViewModel.LoginAction

/**
 * Applies the outcome of account initialisation, whether it came from cache or from a live login.
 */
internal class HandleAccountInitializeEventAction(
    private val event: AccountInitializeEvent,
    private val viewModel: LoginViewModel
) {
    suspend operator fun invoke() {
        if (event.isSuccessful) {

            viewModel.lastSubscribedAccountId =
                viewModel.accountManager.account.accountId
            viewModel.applicationSettingsManager.setHasLoggedInAtLeastOnce()
            viewModel.marketsManager.setDefaultWatchlists()

            viewModel.pushNotificationManager.startIterable()

            // Cached results skip starting LS and leave lastSubscribedTime unchanged.
            if (!event.isCache) {
                viewModel.pushNotificationManager.startLS()
                viewModel.lastSubscribedTime = System.currentTimeMillis()
            }

            viewModel.chartManager.initializeChartScreenshots()

            viewModel.iterableManager.requestMessagesUpdate()

            // The reload counts as cached if this event came from cache or the web data state is
            // CACHED.
            GlobalRxBus.post(
                ApplicationReloadedEvent(
                    viewModel.accountManager.isLoggedIn,

                    event.isCache
                            || viewModel.accountManager.accountWebDataState == AccountWebDataState.CACHED
                )
            )

            viewModel.loginActionLiveData.postValue(
                listOf(LoginAction(LoginAction.LoginState.SUCCESSFUL))
            )
        } else {
            viewModel.clearCaches()

            // A failed live initialisation clears the stored credentials and PA hash and shows a
            // server error. A live run that a log-in from the web cache started (its proto cache
            // missing) fails as the cached one does, and is retried.
            if (!event.isCache && viewModel.accountManager.accountWebDataState != AccountWebDataState.CACHED) {
                viewModel.clearLoginCredentials()
                viewModel.clearLoginPAHash()
                viewModel.loginActionLiveData.postValue(
                    listOf(
                        LoginAction(
                            LoginAction.LoginState.SHOW_SERVER_ERROR
                        )
                    )
                )
            } else if (
                !viewModel.email.isNotNullAndEmpty()
                || !viewModel.password.isNotNullAndEmpty()
            ) {
                viewModel.clearLoginCredentials()
                viewModel.clearLoginPAHash()
                viewModel.loginActionLiveData.postValue(
                    listOf(
                        LoginAction(
                            LoginAction.LoginState.SHOW_SERVER_ERROR
                        )
                    )
                )
            } else {

                // Reached only when the cached start failed and both email and password
                // pass isNotNullAndEmpty; the login is retried live, for the account the cached
                // log-in opened (the one last used).
                viewModel.setLoginCredentials(viewModel.email!!, viewModel.password!!, viewModel.accountManager.account.accountId)
                Log.d(
                    "LS-Init",
                    "tryCachedLoginOrTryLiveLogin-handleAccountInitializeEvent in LoginViewModel" + " ${viewModel.hashCode()}"
                )
                viewModel.tryCachedLoginOrTryLiveLogin()
            }
        }
    }
}
