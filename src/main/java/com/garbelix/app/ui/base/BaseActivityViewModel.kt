/*
 * Backs the base activity with values read on demand from ConnectionManager, AccountManager and
 * ApplicationSettingsManager. Its main logic maps the current connection type and account data
 * state to the status shown in the bottom status bar. The other members pass reads and one-way
 * flag writes through to the settings manager. Nothing is cached, so each read reflects the
 * managers' state at that moment.
 */
package com.garbelix.app.ui.base

import androidx.lifecycle.ViewModel

import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.ui.views.BottomStatusBar

import javax.inject.Inject

class BaseActivityViewModel @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val accountManager: AccountManager,
    private val applicationSettingsManager: ApplicationSettingsManager
) : ViewModel() {

    /**
     * Recomputed on every read. The when has no else branch, so each connection type needs its own
     * branch. The three unset-or-started states form one group and the ended or live states
     * another, and only the fully connected branch groups them differently.
     */
    val bottomStatusBarByState: BottomStatusBar.BottomStatusType
        get() {
            return when (connectionManager.connectionType) {
                // With no connection, a session still starting shows NOT_CONNECTED, one in the
                // second group shows CACHED_VERSION, and any other state shows NONE.
                ConnectionManager.ConnectionType.NOT_CONNECTED -> if (accountManager.accountDataState == AccountDataState.NOT_SET ||
                    accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_STARTED ||
                    accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED
                ) {
                    BottomStatusBar.BottomStatusType.NOT_CONNECTED
                } else if (accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_ENDED ||
                    accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_ENDED ||
                    accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED ||
                    accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED
                ) {
                    BottomStatusBar.BottomStatusType.CACHED_VERSION
                } else {
                    BottomStatusBar.BottomStatusType.NONE
                }

                // Same grouping as above, but a still-starting session shows CONNECTING.
                ConnectionManager.ConnectionType.CONNECTED_NO_INTERNET -> if (accountManager.accountDataState == AccountDataState.NOT_SET ||
                    accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_STARTED ||
                    accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED
                ) {
                    BottomStatusBar.BottomStatusType.CONNECTING
                } else if (accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_ENDED ||
                    accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_ENDED ||
                    accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED ||
                    accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED
                ) {
                    BottomStatusBar.BottomStatusType.CACHED_VERSION
                } else {
                    BottomStatusBar.BottomStatusType.NONE
                }

                // Same grouping again, with SLOW_CONNECTION for a still-starting session.
                ConnectionManager.ConnectionType.CONNECTED_HAVE_INTERNET_SLOW -> if (accountManager.accountDataState == AccountDataState.NOT_SET ||
                    accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_STARTED ||
                    accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED
                ) {
                    BottomStatusBar.BottomStatusType.SLOW_CONNECTION
                } else if (accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_ENDED ||
                    accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_ENDED ||
                    accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED ||
                    accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED
                ) {
                    BottomStatusBar.BottomStatusType.CACHED_VERSION
                } else {
                    BottomStatusBar.BottomStatusType.NONE
                }

                // With full internet, NOT_CACHED_INITIALIZATION_ENDED and
                // CACHED_LIVE_INITIALIZATION_ENDED join the starting states as CONNECTED, so only
                // CACHED_INITIALIZATION_ENDED and CACHED_LIVE_INITIALIZATION_STARTED show
                // CACHED_VERSION. For example, NOT_CACHED_INITIALIZATION_ENDED gives CONNECTED
                // here but CACHED_VERSION in the three branches above.
                ConnectionManager.ConnectionType.CONNECTED_HAVE_INTERNET -> if ((accountManager.accountDataState == AccountDataState.NOT_SET ||
                            accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_STARTED ||
                            accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_STARTED) ||
                    accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_ENDED ||
                    accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED
                ) {
                    BottomStatusBar.BottomStatusType.CONNECTED
                } else if (accountManager.accountDataState == AccountDataState.CACHED_INITIALIZATION_ENDED ||
                    accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_STARTED
                ) {
                    BottomStatusBar.BottomStatusType.CACHED_VERSION
                } else {
                    BottomStatusBar.BottomStatusType.NONE
                }
            }
        }

    /**
     * Read from AccountManager's current account on every access rather than stored.
     */
    val isLiveAccount: Boolean
        get() = accountManager.account.isLive

    /**
     * Asked of the settings manager on each call, so a changed theme setting is seen the next time
     * this is called.
     */
    fun shouldUseLightTheme(): Boolean {
        return applicationSettingsManager.useLightTheme()
    }

    /**
     * Always passes true, so this view model can set the flag but never clear it;
     * isAskedForPushNotificationPermissions reads it back.
     */
    fun setHasAskedForPushNotificationPermissions() {
        applicationSettingsManager
            .setHasAskedForPushNotificationPermissions(true)
    }

    fun isAskedForPushNotificationPermissions(): Boolean {
        return applicationSettingsManager
            .isAskedForPushNotificationPermissions()
    }

    /**
     * Same one-way pattern for the biometric prompt, read back by
     * isAskedToEnableBioAuthentication.
     */
    fun setHasAskedToEnableBioAuthentication() {
        applicationSettingsManager
            .setHasAskedToEnableBioAuthentication(true)
    }

    fun isAskedToEnableBioAuthentication(): Boolean {
        return applicationSettingsManager
            .isAskedToEnableBioAuthentication()
    }
}
