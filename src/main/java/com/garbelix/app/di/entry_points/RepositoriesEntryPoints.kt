/*
 * Provides SharedPreferencesManager to code that Hilt does not construct, through one
 * SingletonComponent entry point fetched with EntryPointAccessors.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.SharedPreferencesManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object RepositoriesEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NotificationsRepositoryEntryPoint {
        var sharedPreferencesManager: SharedPreferencesManager
    }
}
