/*
 * Prepares local storage and the dependent managers in two phases: initializeOnStart runs at
 * launch, and initializeAfterLogin runs once an account is available. Collaborators are not
 * constructor-injected; each property resolves itself from the Hilt entry point through the
 * application context on first access. initializeOnStart first clears and renames stored data,
 * then initializes the managers, and finally clears old data. This order means every manager
 * initializes only after the clearing and renaming have run. initializeAfterLogin reads the
 * account id from accountManager.account, so that account must already be set.
 */
package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbolsRepository
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeRepository
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository
import dagger.hilt.android.EntryPointAccessors

class DatabaseInitializeManager : BaseManager() {

    /**
     * Resolved lazily, so the entry point is queried only when a method first touches this
     * manager. Every property below uses the same pattern, and each one queries the entry point
     * separately on its own first access.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).accountManager
    }
    val applicationSettingsManager: ApplicationSettingsManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).applicationSettingsManager
    }
    val accountCacheManager: AccountCacheManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).accountCacheManager
    }
    val notificationManager: NotificationManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).notificationManager
    }
    val marketsManager: MarketsManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).marketsManager
    }
    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).symbolManager
    }
    val chartManager: ChartManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).chartManager
    }
    val iterableManager: IterableManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).iterableManager
    }

    /**
     * The repositories come from the same entry point as the managers because both phases call
     * them directly rather than through a manager.
     */
    val tradedSymbolsVolumeRepository: TradedSymbolsVolumeRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).tradedSymbolsVolumeRepository
    }
    val lastTradedSymbolsRepository: LastTradedSymbolsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).lastTradedSymbolsRepository
    }
    val watchlistSymbolsRepository: WatchlistSymbolsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).watchlistSymbolsRepository
    }

    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java
        ).sharedPreferencesManager
    }

    /**
     * Each step is awaited in turn. An exception from any step propagates and skips the steps
     * after it; otherwise the method returns true.
     */
    suspend fun initializeOnStart(): Boolean {
        accountCacheManager.clearCurrentApplicationData()
        applicationSettingsManager.clearCurrentApplicationData()
        sharedPreferencesManager.removeAllOldKeysAndValues()
        marketsManager.deleteAllWatchlistsAndSymbols()
        // The three repositories rename delayed symbols after the watchlists and their symbols
        // have been deleted, and before marketsManager.initialize runs.
        lastTradedSymbolsRepository.renameDelayedSymbols()
        tradedSymbolsVolumeRepository.renameDelayedSymbols()
        watchlistSymbolsRepository.renameDelayedSymbols()

        // The managers are initialized only after all clearing, deleting and renaming is finished,
        // so they start from the cleaned state.
        accountManager.initialize()
        notificationManager.initialize()

        marketsManager.initialize()
        symbolManager.initialize()
        chartManager.initialize()
        iterableManager.initialize()
        // Old data is cleared last, after every initializer has run, whereas current data was
        // cleared at the very start of this method.
        accountCacheManager.clearOldApplicationData()
        applicationSettingsManager.clearOldApplicationData()
        return true
    }

    /**
     * Watchlists are merged and the default position set before the account-scoped repositories
     * are initialized. As in initializeOnStart, a failing step propagates its exception and skips
     * the rest.
     */
    suspend fun initializeAfterLogin(): Boolean {
        marketsManager.mergeWatchlistsAndWatchlistSymbols()
        marketsManager.setDefaultCurrentWatchlistPosition(true)

        // Both repositories are keyed by the account id, so this step fails to produce
        // account-scoped data unless the account was set by login.
        tradedSymbolsVolumeRepository.initialize(accountManager.account.accountId)
        lastTradedSymbolsRepository.initialize(accountManager.account.accountId)

        // The chart caches, micro-chart cache and screenshots are initialized last, after the
        // repositories.
        chartManager.initializeCaches()
        chartManager.initializeMicroChartsCache()
        chartManager.initializeChartScreenshots()

        return true
    }
}
