/*
 * Declares Hilt entry points on the application-wide SingletonComponent, so code whose instances
 * Hilt does not inject can fetch managers from the graph through EntryPointAccessors. Each
 * interface exposes only the managers its consumer reads, and each manager resolves to the one
 * instance the @Singleton providers in ApplicationModule create.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.managers.SymbolManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object UtilsEntryPoints {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SymbolAndGroupImagesEntryPoint {
        var applicationSettingsManager: ApplicationSettingsManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface UrlsEntryPoint {
        /**
         * All four managers come from singleton bindings, so state set through them is the same
         * state every other holder sees.
         */
        var sharedPreferencesManager: SharedPreferencesManager
        var applicationSettingsManager: ApplicationSettingsManager
        var marketingManager: MarketingManager
        var accountManager: AccountManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ServerDateTimeEntryPoint {
        var accountManager: AccountManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradeValueConverterEntryPoint {
        var accountManager: AccountManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface OrderFieldsOperationsEntryPoint {
        var symbolManager: SymbolManager
    }
}
