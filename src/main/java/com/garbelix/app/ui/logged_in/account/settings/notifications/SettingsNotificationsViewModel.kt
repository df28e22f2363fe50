/*
 * Forwards the notification settings screen's requests to the push notification manager and the
 * notification manager. Toggling a type records the choice and then re-syncs subscriptions to
 * match every stored flag. The other methods only read channel and permission state.
 */
package com.garbelix.app.ui.logged_in.account.settings.notifications

import androidx.lifecycle.ViewModel

import com.garbelix.app.constants.NotificationType
import com.garbelix.app.managers.NotificationManager
import com.garbelix.app.managers.PushNotificationManager

import javax.inject.Inject

class SettingsNotificationsViewModel @Inject constructor(
    private val pushNotificationManager: PushNotificationManager,
    private val notificationManager: NotificationManager
) : ViewModel() {

    fun startLSMPNClient() {
        pushNotificationManager.startLS()
    }

    /**
     * When enabling, subscribeAllLS runs first and may start the client. The choice is then
     * stored, and the last call subscribes enabled types and unsubscribes disabled ones.
     */
    fun enableDisableNotifications(notificationType: NotificationType, enabled: Boolean) {

        if (enabled) {
            pushNotificationManager.subscribeAllLS(startIfNotStarted = true)
        }
        pushNotificationManager.enableDisableNotifications(notificationType, enabled)
        pushNotificationManager.subscribeAllEnabledAndUnsubscribeAllDisabledIterable()
    }


    fun canShowNotifications(notificationType: NotificationType): Boolean =
        pushNotificationManager.canShowNotificationsCheckingAnyOfTradingAccounts(notificationType)

    /**
     * The result is inverted: it is true only when the notification manager does not report the
     * type's channel as allowed.
     */
    fun canToggleNotification(notificationType: NotificationType): Boolean =
        !notificationManager.isAllowed(
            pushNotificationManager.getChannelIdByNotificationType(
                notificationType
            )
        )

    /**
     * This asks the notification manager directly, with no notification type involved.
     */
    fun areNotificationsEnabled(): Boolean = notificationManager.areNotificationsEnabled()
}
