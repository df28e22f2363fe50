/*
 * Supplies Hilt entry points for the TradingView chart bridge and helper classes, which obtain
 * their managers by entry point lookup rather than by constructor injection. Each interface is
 * installed in SingletonComponent and lists only the managers its class uses, so the trading chart
 * bridge, the classic chart bridge and the classic chart data helper each see a different subset.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.AccountCacheManager
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.DialogNavigationManager
import com.garbelix.app.managers.NavigationManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object ChartsBridgeEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradingViewTradingChartJSBridgeEntryPoint {
        var accountCacheManager: AccountCacheManager
        var dialogNavigationManager: DialogNavigationManager
        var navigationManager: NavigationManager
        var orderManager: OrderManager
    }

    /**
     * Needs only AccountManager, so the data helper can be resolved without the navigation or
     * connection managers that the bridges use.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradingViewClassicChartApiDataHelperEntryPoint {
        var accountManager: AccountManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradingViewClassicChartJSBridgeEntryPoint {
        var accountManager: AccountManager
        var applicationSettingsManager: ApplicationSettingsManager
        var chartManager: ChartManager
        var connectionManager: ConnectionManager
        var subscribingManager: SubscribingManager
        var symbolManager: SymbolManager
    }
}
