/*
 * Hilt entry point exposing the singleton OrderManager and AccountManager from ApplicationModule,
 * so this bridge sees the same order and account state as the app.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.OrderManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object ZenviaTradingChatJSBridgeEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ZenviaTradingChatJSBridgeEntryPoint {
        var orderManager: OrderManager
        var accountManager: AccountManager
    }
}
