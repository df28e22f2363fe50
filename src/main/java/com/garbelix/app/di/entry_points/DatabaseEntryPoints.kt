/*
 * Gives the application database code one Hilt entry point in SingletonComponent, from which it
 * reads every repository it works with. The interface is fetched by Hilt's entry point lookup with
 * an application context, so it can only be resolved after the application component exists.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.io.db.account.AccountSettingsRepository
import com.garbelix.app.io.db.charts.MultiChartsCacheRepository
import com.garbelix.app.io.db.charts.SingleChartCacheRepository
import com.garbelix.app.io.db.iterable_message_status.IterableMessageStatusRepository
import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbolsRepository
import com.garbelix.app.io.db.notifications.NotificationsRepository
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeRepository
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository
import com.garbelix.app.io.db.watchlists.WatchlistsRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object DatabaseEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ApplicationDatabaseEntryPoint {
        var accountSettingsRepository: AccountSettingsRepository
        var iterableMessageStatusRepository: IterableMessageStatusRepository
        var lastTradedSymbolsRepository: LastTradedSymbolsRepository
        var multiChartsCacheRepository: MultiChartsCacheRepository
        var notificationsRepository: NotificationsRepository
        var singleChartCacheRepository: SingleChartCacheRepository
        var tradedSymbolsVolumeRepository: TradedSymbolsVolumeRepository
        var watchlistSymbolsRepository: WatchlistSymbolsRepository
        var watchlistsRepository: WatchlistsRepository
    }
}
