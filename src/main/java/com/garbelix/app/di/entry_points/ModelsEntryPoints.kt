/*
 * Declares two Hilt entry points in SingletonComponent that let code Hilt does not construct read
 * managers at use time through EntryPointAccessors. OrderEntryPoint covers the order,
 * subscription, streaming and logging managers, while SymbolEntryPoint needs only AccountManager
 * and SymbolManager.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.LogManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object ModelsEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface OrderEntryPoint {
        var accountManager: AccountManager
        var lightStreamerManager: LightStreamerManager
        var subscribingManager: SubscribingManager
        var orderManager: OrderManager
        var logManager: LogManager
        var symbolManager: SymbolManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SymbolEntryPoint {
        var accountManager: AccountManager
        var symbolManager: SymbolManager
    }
}
