/*
 * Hands PushNotificationManager and NotificationsRepository from SingletonComponent to code that
 * Hilt does not construct. The interface is fetched with EntryPointAccessors, and each getter
 * resolves its binding only when read.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.io.db.notifications.NotificationsRepository
import com.garbelix.app.managers.PushNotificationManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object ServicesEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MPNFirebaseMessagingServiceEntryPoint {
        var pushNotificationManager: PushNotificationManager
        var notificationsRepository: NotificationsRepository
    }
}
