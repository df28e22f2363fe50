/*
 * Defines the app's Room database, its DAO accessors and the Hilt-provided repositories that
 * prepare and upgrade its contents. The companion builds one shared instance on the first
 * getInstance call. Room then runs either its create callback or the 19-to-22 migrations, and both
 * reach back through dbInstance into dbCallback, which forwards the event to every repository in a
 * fixed order. Repositories are looked up lazily from a Hilt entry point, so none is resolved
 * until a lifecycle event or a caller touches it. Any upgrade with no registered migration path
 * falls back to dropping and recreating the tables.
 */
package com.garbelix.app.io.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.DatabaseEntryPoints
import com.garbelix.app.io.db.account.AccountSettingsDAO
import com.garbelix.app.io.db.account.AccountSettingsRepository
import com.garbelix.app.io.db.charts.MultiChartsCacheDAO
import com.garbelix.app.io.db.charts.MultiChartsCacheRepository
import com.garbelix.app.io.db.charts.SingleChartCacheDAO
import com.garbelix.app.io.db.charts.SingleChartCacheRepository
import com.garbelix.app.io.db.iterable_message_status.IterableMessageStatusDAO
import com.garbelix.app.io.db.iterable_message_status.IterableMessageStatusRepository
import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbolsDAO
import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbolsRepository
import com.garbelix.app.io.db.notifications.NotificationsDAO
import com.garbelix.app.io.db.notifications.NotificationsRepository
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeDAO
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeRepository
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsDAO
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository
import com.garbelix.app.io.db.watchlists.WatchlistsDAO
import com.garbelix.app.io.db.watchlists.WatchlistsRepository
import dagger.hilt.android.EntryPointAccessors

abstract class ApplicationDatabase : RoomDatabase() {

    /**
     * Room supplies the implementations of these accessors when it builds the database.
     */
    abstract fun accountSettingsDAO(): AccountSettingsDAO
    abstract fun singleChartCacheDAO(): SingleChartCacheDAO
    abstract fun multiChartsCacheDAO(): MultiChartsCacheDAO
    abstract fun tradedSymbolVolumeDAO(): TradedSymbolsVolumeDAO
    abstract fun notificationsDAO(): NotificationsDAO
    abstract fun watchlistDAO(): WatchlistsDAO
    abstract fun watchlistSymbolDAO(): WatchlistSymbolsDAO
    abstract fun lastTradedSymbolVolumeDAO(): LastTradedSymbolsDAO
    abstract fun iterableMessageStatusDAO(): IterableMessageStatusDAO

    /**
     * Each repository is fetched through the Hilt entry point using the application singleton's
     * context. The lazy delegate resolves it once per database instance, on first read, even when
     * first reads race. The same pattern repeats for the eight properties below.
     */
    val accountSettingsRepository: AccountSettingsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            DatabaseEntryPoints.ApplicationDatabaseEntryPoint::class.java
        ).accountSettingsRepository
    }

    val singleChartCacheRepository: SingleChartCacheRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            DatabaseEntryPoints.ApplicationDatabaseEntryPoint::class.java
        ).singleChartCacheRepository
    }

    val multiChartsCacheRepository: MultiChartsCacheRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            DatabaseEntryPoints.ApplicationDatabaseEntryPoint::class.java
        ).multiChartsCacheRepository
    }

    val notificationsRepository: NotificationsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            DatabaseEntryPoints.ApplicationDatabaseEntryPoint::class.java
        ).notificationsRepository
    }

    val tradedSymbolsVolumeRepository: TradedSymbolsVolumeRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            DatabaseEntryPoints.ApplicationDatabaseEntryPoint::class.java
        ).tradedSymbolsVolumeRepository
    }

    val watchlistsRepository: WatchlistsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            DatabaseEntryPoints.ApplicationDatabaseEntryPoint::class.java
        ).watchlistsRepository
    }

    val watchlistSymbolsRepository: WatchlistSymbolsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            DatabaseEntryPoints.ApplicationDatabaseEntryPoint::class.java
        ).watchlistSymbolsRepository
    }

    val lastTradedSymbolsRepository: LastTradedSymbolsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            DatabaseEntryPoints.ApplicationDatabaseEntryPoint::class.java
        ).lastTradedSymbolsRepository
    }

    val iterableMessageStatusRepository: IterableMessageStatusRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            DatabaseEntryPoints.ApplicationDatabaseEntryPoint::class.java
        ).iterableMessageStatusRepository
    }

    /**
     * Single fan-out point for schema events: the companion's Room callback and migrations call
     * this object rather than the repositories. Calling either method forces all nine lazy
     * repositories to resolve.
     */
    internal val dbCallback: BaseRepository = object : BaseRepository {
        // Repositories are called in the listed order with the same handle, so an exception thrown
        // by one leaves the later ones uncalled.
        override fun onCreate(database: SupportSQLiteDatabase) {
            accountSettingsRepository.onCreate(database)
            notificationsRepository.onCreate(database)
            singleChartCacheRepository.onCreate(database)
            multiChartsCacheRepository.onCreate(database)
            tradedSymbolsVolumeRepository.onCreate(database)
            watchlistsRepository.onCreate(database)
            watchlistSymbolsRepository.onCreate(database)
            lastTradedSymbolsRepository.onCreate(database)
            iterableMessageStatusRepository.onCreate(database)
        }

        // Every repository receives the same version pair; the 20-to-21 migration passes (20, 21),
        // so any per-version change has to be chosen inside the repository from these numbers.
        override fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int) {
            accountSettingsRepository.onUpdate(database, currentVersion, newVersion)
            notificationsRepository.onUpdate(database, currentVersion, newVersion)
            singleChartCacheRepository.onUpdate(database, currentVersion, newVersion)
            multiChartsCacheRepository.onUpdate(database, currentVersion, newVersion)
            tradedSymbolsVolumeRepository.onUpdate(database, currentVersion, newVersion)
            watchlistsRepository.onUpdate(database, currentVersion, newVersion)
            watchlistSymbolsRepository.onUpdate(database, currentVersion, newVersion)
            lastTradedSymbolsRepository.onUpdate(database, currentVersion, newVersion)
            iterableMessageStatusRepository.onUpdate(database, currentVersion, newVersion)
        }
    }

    companion object {
        /**
         * Volatile so that reads outside the lock, in the migrations and the create callback, see
         * the instance stored by getInstance.
         */
        @Volatile
        private var dbInstance: ApplicationDatabase? = null

        /**
         * Each manual migration covers one version step and only delegates to dbCallback.onUpdate.
         * Room chains the steps, so a file at version 19 runs 19→20, 20→21 and 21→22 in turn. The
         * safe calls make a step do nothing if dbInstance is still null when it runs.
         */
        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(db: SupportSQLiteDatabase) {
                dbInstance?.dbCallback?.onUpdate(db, 19, 20)
            }
        }
        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(db: SupportSQLiteDatabase) {
                dbInstance?.dbCallback?.onUpdate(db, 20, 21)
            }
        }
        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(db: SupportSQLiteDatabase) {
                dbInstance?.dbCallback?.onUpdate(db, 21, 22)
            }
        }

        /**
         * The whole check-and-build runs under the class lock, so concurrent first callers share
         * one instance, and later calls still take the lock. The instance is stored only after
         * buildDatabase returns, and the migrations and create callback reach it through
         * dbInstance.
         */
        fun getInstance(): ApplicationDatabase = synchronized(ApplicationDatabase::class) {
            if (dbInstance == null) dbInstance = ApplicationDatabase.buildDatabase(ActivTraderApplication.instance)
            dbInstance!!
        }

        /**
         * Builds against the application context under the file name appDatabase.db. Versions with
         * a migration path use the steps above. Any other upgrade is dropped and recreated by
         * fallbackToDestructiveMigration, losing stored rows; for example, a file at version 18
         * has no 18→19 step.
         */
        fun buildDatabase(context: Context): ApplicationDatabase {
            return Room.databaseBuilder(context.applicationContext, ApplicationDatabase::class.java, "appDatabase.db")
                .addMigrations(MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22)
                .fallbackToDestructiveMigration()
                .addCallback(object : RoomDatabase.Callback() {
                    // Runs when Room first creates the file: the default handling comes first,
                    // then the repositories' onCreate through dbCallback.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        dbInstance?.dbCallback?.onCreate(db)
                    }
                })
                .build()
        }
    }

    /**
     * Auto-migration spec; currently only applies the default post-migration handling.
     */
    class AutoMigrationActivTraderSpec : AutoMigrationSpec {
        /**
         * Called by ApplicationDatabase_AutoMigration_22_23_Impl after its SQL has run.
         */
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
        }
    }
}
