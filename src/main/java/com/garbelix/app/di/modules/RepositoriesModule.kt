/*
 * Registers the app's database and file-cache repositories as application singletons. Every
 * provider calls a no-argument constructor, so no repository gets a storage handle through Dagger
 * here; each is built on first injection and then reused, giving all consumers one view of the
 * stored data.
 */
package com.garbelix.app.di.modules

import com.garbelix.app.io.db.account.AccountSettingsRepository
import com.garbelix.app.io.db.charts.MultiChartsCacheRepository
import com.garbelix.app.io.db.charts.SingleChartCacheRepository
import com.garbelix.app.io.db.iterable_message_status.IterableMessageStatusRepository
import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbolsRepository
import com.garbelix.app.io.db.notifications.NotificationsRepository
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeRepository
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository
import com.garbelix.app.io.db.watchlists.WatchlistsRepository
import com.garbelix.app.io.file_cache.account.AccountCacheRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoriesModule {

    @Provides
    @Singleton
    fun provideAccountSettingsRepository(): AccountSettingsRepository {
        return AccountSettingsRepository()
    }

    @Provides
    @Singleton
    fun provideWatchlistSymbolRepository(): WatchlistSymbolsRepository {
        // Watchlist symbols and watchlists have separate repositories, each its own singleton.
        return WatchlistSymbolsRepository()
    }

    @Provides
    @Singleton
    fun provideWatchlistsRepository(): WatchlistsRepository {
        return WatchlistsRepository()
    }

    @Provides
    @Singleton
    fun provideNotificationsRepository(): NotificationsRepository {
        return NotificationsRepository()
    }

    @Provides
    @Singleton
    fun provideChartsCacheRepository(): MultiChartsCacheRepository {
        return MultiChartsCacheRepository()
    }

    @Provides
    @Singleton
    fun provideChartsSymbolAndPeriodRepository(): SingleChartCacheRepository {
        return SingleChartCacheRepository()
    }

    @Provides
    @Singleton
    fun provideTradedSymbolsVolumeRepository(): TradedSymbolsVolumeRepository {
        return TradedSymbolsVolumeRepository()
    }

    @Provides
    @Singleton
    fun provideAccountCacheRepository(): AccountCacheRepository {
        // AccountCacheRepository comes from the file_cache package rather than io.db, yet is
        // scoped identically.
        return AccountCacheRepository()
    }

    @Provides
    @Singleton
    fun provideLastTradedSymbolsRepository(): LastTradedSymbolsRepository {
        return LastTradedSymbolsRepository()
    }

    @Provides
    @Singleton
    fun provideIterableMessageStatusRepository(): IterableMessageStatusRepository {
        return IterableMessageStatusRepository()
    }
}
