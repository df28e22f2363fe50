/*
 * Hilt entry points on SingletonComponent for view-level code, each exposing one manager read
 * through EntryPointAccessors. Because the bindings are @Singleton, the three AccountManager
 * interfaces below all hand out the same instance that injected classes receive.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.SymbolManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object ViewsEntryPoints {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SymbolInformationActionEntryPoint {
        /**
         * Resolves lazily: the SymbolManager provider runs the first time anything in the
         * component asks for it.
         */
        var symbolManager: SymbolManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccountInformationActionEntryPoint {
        var accountManager: AccountManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradingEditTextEntryPoint {
        var accountManager: AccountManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccountInformationDraggingViewEntryPoint {
        var accountManager: AccountManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LineItemDecorationEntryPoint {
        var applicationSettingsManager: ApplicationSettingsManager
    }
}
