/*
 * Exposes one Hilt entry point, installed in SingletonComponent, that hands automation code a set
 * of database repositories along with a push notification manager. Code outside constructor
 * injection fetches the interface with Hilt's entry point lookup, which needs an application
 * context and an already created component.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.io.db.account.AccountSettingsRepository
import com.garbelix.app.io.db.charts.MultiChartsCacheRepository
import com.garbelix.app.io.db.charts.SingleChartCacheRepository
import com.garbelix.app.io.db.notifications.NotificationsRepository
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeRepository
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository
import com.garbelix.app.io.db.watchlists.WatchlistsRepository
import com.garbelix.app.managers.PushNotificationManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object AutomationEntryPoints {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AutomationEntryPoint {
        var accountSettingsRepository: AccountSettingsRepository
        var multiChartsCacheRepository: MultiChartsCacheRepository
        var notificationsRepository: NotificationsRepository
        /**
         * This is the only manager among the eight members, so callers of this entry point get the
         * other seven repositories without going through any manager.
         */
        var pushNotificationManager: PushNotificationManager
        var singleChartCacheRepository: SingleChartCacheRepository
        var tradedSymbolsVolumeRepository: TradedSymbolsVolumeRepository
        var watchlistSymbolsRepository: WatchlistSymbolsRepository
        var watchlistsRepository: WatchlistsRepository
    }
}
