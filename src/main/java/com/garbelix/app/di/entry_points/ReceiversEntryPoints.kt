/*
 * Gives code outside Hilt injection access to NotificationsRepository from SingletonComponent
 * through one entry point, read via EntryPointAccessors.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.io.db.notifications.NotificationsRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object ReceiversEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NotificationDismissedReceiverEntryPoint {
        var notificationsRepository: NotificationsRepository
    }
}
