/*
 * Receives Firebase Cloud Messaging callbacks and forwards them. Each incoming message's data map
 * goes first to the app's push notification manager and then to Iterable. Each new token goes to
 * AppsFlyer's uninstall tracking and then to Iterable. Dependencies come from a Hilt entry point
 * on the application rather than from field injection, and they are resolved lazily on first use.
 */
package com.garbelix.app.io.ls.service

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ServicesEntryPoints
import com.garbelix.app.io.db.notifications.NotificationsRepository
import com.garbelix.app.managers.PushNotificationManager
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableFirebaseMessagingService
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors

@AndroidEntryPoint
class MPNFirebaseMessagingService(
) : FirebaseMessagingService() {

    /**
     * It is looked up through the application-level entry point on first access. The lazy delegate
     * then caches it for the life of this service instance.
     */
    val pushNotificationManager: PushNotificationManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        val entryPoint =
            EntryPointAccessors.fromApplication(
                appContext,
                ServicesEntryPoints.MPNFirebaseMessagingServiceEntryPoint::class.java
            )
        entryPoint.pushNotificationManager
    }

    val notificationsRepository: NotificationsRepository by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        val entryPoint =
            EntryPointAccessors.fromApplication(
                appContext,
                ServicesEntryPoints.MPNFirebaseMessagingServiceEntryPoint::class.java
            )
        entryPoint.notificationsRepository
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only the data map is passed on. The notification part of the RemoteMessage is not read
        // here.
        pushNotificationManager.handleNotificationLS(remoteMessage.data)
        // Iterable integration
        IterableFirebaseMessagingService.handleMessageReceived(this, remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AppsFlyerLib.getInstance().updateServerUninstallToken(
            applicationContext,
            token
        )
        // Iterable integration
        IterableFirebaseMessagingService.handleTokenRefresh()
    }
}
