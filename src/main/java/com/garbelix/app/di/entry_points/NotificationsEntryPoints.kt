/*
 * Exposes ApplicationSettingsManager and DialogNavigationManager from SingletonComponent through
 * one Hilt entry point, which code that Hilt does not construct reads via EntryPointAccessors.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.DialogNavigationManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object NotificationsEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface StackedNotificationEntryPoint {
        var applicationSettingsManager: ApplicationSettingsManager
        var dialogNavigationManager: DialogNavigationManager
    }
}
