/*
 * Lets the BigDecimal extension functions, which have no constructor for Hilt to inject, fetch
 * AccountManager and CrashManager from SingletonComponent.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.CrashManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object ExtensionFilesEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface BigDecimalExtensionsEntryPoint {
        var accountManager: AccountManager
        var crashManager: CrashManager
    }
}
