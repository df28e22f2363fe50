/*
 * Holds one notification row's title and description resources, its switch state and its category.
 */
package com.garbelix.app.ui.logged_in.account.settings.notifications

import com.garbelix.app.constants.NotificationType

class SettingsNotificationsMenuItem(
    var titleRes: Int = 0,
    var descriptionRes: Int = 0,
    var isChecked: Boolean = false,
    var type: NotificationType
)
