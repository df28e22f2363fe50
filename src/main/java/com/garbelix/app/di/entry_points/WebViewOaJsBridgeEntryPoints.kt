/*
 * Single Hilt entry point giving its bridge consumer the singleton AccountManager and
 * MarketingManager, the same instances injected elsewhere in the app.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.MarketingManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object WebViewOaJsBridgeEntryPoints {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WebViewOaJsBridgeEntryPoint {
        var accountManager: AccountManager
        var marketingManager: MarketingManager
    }
}
