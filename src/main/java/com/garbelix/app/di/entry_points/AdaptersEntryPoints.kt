/*
 * Declares Hilt entry points through which adapter classes, which are not built by constructor
 * injection, obtain managers from the application-wide SingletonComponent. Each nested interface
 * lists only the managers its adapter uses. The adapter fetches them with Hilt's entry point
 * lookup and an application context. That lookup can succeed only after the Hilt application
 * component has been created.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SymbolManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Serves only as a namespace for the entry point interfaces, which Hilt processes one by one; the
 * object itself holds no state.
 */
object AdaptersEntryPoints {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface InstrumentsAdapterEntryPoint {
        var symbolManager: SymbolManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ClosePositionsAdapterEntryPoint {
        var orderManager: OrderManager
        var symbolManager: SymbolManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradesAlertsAdapterEntryPoint {
        var accountManager: AccountManager
        var symbolManager: SymbolManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradesPendingOrdersAdapterEntryPoint {
        var accountManager: AccountManager
        var orderManager: OrderManager
        var symbolManager: SymbolManager
    }

    /**
     * Lists the same three managers as TradesPendingOrdersAdapterEntryPoint but stays a separate
     * interface, so a dependency can be added to one adapter without changing the other.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradesPositionOrderAdapterEntryPoint {
        var accountManager: AccountManager
        var orderManager: OrderManager
        var symbolManager: SymbolManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WatchlistSymbolsAdapterEntryPoint {
        var accountManager: AccountManager
        var chartManager: ChartManager
        var marketsManager: MarketsManager
        var symbolManager: SymbolManager
    }
}
