/*
 * Applies a theme choice and exposes the stored one. updateAppearance sets an application-wide
 * flag to skip biometric authentication after the change and marks both account data states
 * NOT_SET. It then calls stopLS and disconnects the light streamer, and only then stores the
 * theme.
 */
package com.garbelix.app.ui.logged_in.account.settings.appearance

import androidx.lifecycle.ViewModel

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.constants.AccountWebDataState
import com.garbelix.app.constants.ApplicationTheme
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.PushNotificationManager

import javax.inject.Inject

class SettingsAppearanceViewModel @Inject constructor(
        private val applicationSettingsManager: ApplicationSettingsManager,
        private val lightStreamerManager: LightStreamerManager,
        private val pushNotificationManager: PushNotificationManager,
        private val accountManager: AccountManager
) : ViewModel() {
    fun updateAppearance(theme: ApplicationTheme) {
        // skip biometric authentication after the theme change
        ActivTraderApplication.instance.skipBiometricAuthenticationWhenThemeChanged = true

        // reset account data states
        accountManager.accountWebDataState = AccountWebDataState.NOT_SET
        // Both states are reset before the theme is saved, so they already read NOT_SET when the
        // fragment recreates the activity.
        accountManager.accountDataState = AccountDataState.NOT_SET

        // stop LS
        pushNotificationManager.stopLS()

        // disconnect from light streamer
        lightStreamerManager.disconnect()

        // set new one
        applicationSettingsManager.setApplicationTheme(theme = theme)
    }

    /**
     * Not cached: each read asks the settings manager, so it reflects the last setApplicationTheme
     * call.
     */
    val applicationTheme: ApplicationTheme
        get() = applicationSettingsManager.getApplicationTheme()
}
