/*
 * Declares Hilt entry points, each an interface installed in SingletonComponent whose property
 * getters hand application-wide bindings to code that Hilt does not construct. A caller fetches
 * one with EntryPointAccessors.fromApplication(context,
 * ManagersEntryPoints.XEntryPoint::class.java) and reads a property when it needs the instance, so
 * the lookup happens at use time rather than when the caller is built. The object only namespaces
 * the interfaces and holds no state. Many interfaces list each other's types, so when a getter is
 * first read matters, as noted on the interfaces below.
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
import com.garbelix.app.io.file_cache.account.AccountCacheRepository
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.ls.client.MarketLightStreamerClient
import com.garbelix.app.io.ls.client.TradingLightStreamerClient
import com.garbelix.app.managers.AccountCacheManager
import com.garbelix.app.managers.AccountInitializeManager
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.CrashManager
import com.garbelix.app.managers.DialogNavigationManager
import com.garbelix.app.managers.HistoryManager
import com.garbelix.app.managers.IterableManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.LogManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.NavigationManager
import com.garbelix.app.managers.NewsManager
import com.garbelix.app.managers.NotificationManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.PriceAlertsManager
import com.garbelix.app.managers.PushNotificationManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import com.google.gson.Gson
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.net.CookieManager

import okhttp3.OkHttpClient

object ManagersEntryPoints {

    /**
     * Any property added here needs a binding for its type in SingletonComponent, or Dagger fails
     * the build. The getter returns whatever that binding provides, and gives the same instance on
     * every read only if the binding is singleton-scoped. IterableManagerEntryPoint lists
     * WebClient while this interface lists IterableManager, so reading either getter from inside
     * the other type's constructor would re-enter that type's creation.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WebClientEntryPoint {
        var okHttpClient: OkHttpClient
        var gson: Gson
        var cookieManager: CookieManager
        var sharedPreferencesManager: SharedPreferencesManager
        var applicationSettingsManager: ApplicationSettingsManager
        var marketingManager: MarketingManager
        var iterableManager: IterableManager
    }

    /**
     * PriceAlertsManager itself is listed by AccountCacheManagerEntryPoint and
     * SymbolManagerEntryPoint, so changes to what it exposes can reach through both of those.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PriceAlertsEntryPoint {
        var navigationManager: NavigationManager
        var symbolManager: SymbolManager
    }

    /**
     * This interface lists AccountManager and HistoryManager, and the entry points named after
     * each of them list AccountCacheManager back. For each such pair, neither side may read the
     * other's getter during its own construction, only afterwards.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccountCacheManagerEntryPoint {
        var accountManager: AccountManager
        var accountCacheRepository: AccountCacheRepository
        var sharedPreferencesManager: SharedPreferencesManager
        var chartManager: ChartManager
        var historyManager: HistoryManager
        var symbolManager: SymbolManager
        var priceAlertsManager: PriceAlertsManager
        var newsManager: NewsManager
        var orderManager: OrderManager
    }

    /**
     * ChartManagerEntryPoint and NewsManagerEntryPoint both list AccountInitializeManager, and
     * this interface lists ChartManager and NewsManager back. It also reaches AccountCacheManager,
     * LightStreamerManager and LogManager, which makes it one of the widest interfaces here.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccountInitializeManagerEntryPoint {
        var symbolManager: SymbolManager
        var orderManager: OrderManager
        var chartManager: ChartManager
        var newsManager: NewsManager
        var historyManager: HistoryManager
        var accountManager: AccountManager
        var accountCacheManager: AccountCacheManager
        var lightStreamerManager: LightStreamerManager
        var subscribingManager: SubscribingManager
        var logManager: LogManager
    }

    /**
     * This interface and ApplicationSettingsManagerEntryPoint hold the same single member but are
     * separate types, so either can gain members without changing what the other exposes.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface CheckForUpdateManagerEntryPoint {
        var sharedPreferencesManager: SharedPreferencesManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ApplicationSettingsManagerEntryPoint {
        var sharedPreferencesManager: SharedPreferencesManager
    }

    /**
     * NewsManager and AccountInitializeManager each appear in the other's entry point, so their
     * getters must be read only after both instances exist.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NewsManagerEntryPoint {
        var sharedPreferencesManager: SharedPreferencesManager
        var accountInitializeManager: AccountInitializeManager
        var connectionManager: ConnectionManager
        var applicationSettingsManager: ApplicationSettingsManager
    }

    /**
     * Ten members mix managers with the two chart cache repositories and WebClient.
     * SymbolManagerEntryPoint and MarketsManagerEntryPoint each list ChartManager, and this
     * interface lists both of them back.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ChartManagerEntryPoint {
        var accountManager: AccountManager
        var symbolManager: SymbolManager
        var sharedPreferencesManager: SharedPreferencesManager
        var accountInitializeManager: AccountInitializeManager
        var webClient: WebClient
        var marketsManager: MarketsManager
        var connectionManager: ConnectionManager
        var singleChartCacheRepository: SingleChartCacheRepository
        var multiChartsCacheRepository: MultiChartsCacheRepository
        var accountCacheManager: AccountCacheManager
    }

    /**
     * OrderManagerEntryPoint, ChartManagerEntryPoint and MarketsManagerEntryPoint each list
     * SymbolManager, and this interface lists every one of those back. A getter here that is read
     * eagerly during construction can therefore loop through any of them.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SymbolManagerEntryPoint {
        var tradedSymbolsVolumeRepository: TradedSymbolsVolumeRepository
        var accountManager: AccountManager
        var applicationSettingsManager: ApplicationSettingsManager
        var marketsManager: MarketsManager
        var orderManager: OrderManager
        var accountInitializeManager: AccountInitializeManager
        var priceAlertsManager: PriceAlertsManager
        var chartManager: ChartManager
        var subscribingManager: SubscribingManager
        var accountCacheManager: AccountCacheManager
        var webClient: WebClient
    }

    /**
     * This is the only interface here that lists WatchlistsRepository. WatchlistSymbolsRepository
     * is also reachable through DatabaseInitializeManagerEntryPoint.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MarketsManagerEntryPoint {
        var sharedPreferencesManager: SharedPreferencesManager
        var subscribingManager: SubscribingManager
        var chartManager: ChartManager
        var accountManager: AccountManager
        var watchlistsRepository: WatchlistsRepository
        var watchlistSymbolsRepository: WatchlistSymbolsRepository
        var symbolManager: SymbolManager
    }

    /**
     * AccountManager is the only member, and AccountManagerEntryPoint does not list
     * DialogNavigationManager, so this interface forms no direct loop.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DialogNavigationManagerEntryPoint {
        var accountManager: AccountManager
    }

    /**
     * CrashManager is listed here and by AccountManagerEntryPoint, while CrashManagerEntryPoint
     * lists AccountManager back.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NavigationManagerEntryPoint {
        var crashManager: CrashManager
        var dialogNavigationManager: DialogNavigationManager
    }

    /**
     * AccountSettingsRepository appears in no other interface here. CrashManager,
     * MarketingManager, AccountCacheManager, SymbolManager, OrderManager and
     * AccountInitializeManager all list AccountManager in their own entry points, and this
     * interface lists each of them, so every pair can reach the other.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccountManagerEntryPoint {
        var webClient: WebClient
        var pushNotificationManager: PushNotificationManager
        var sharedPreferencesManager: SharedPreferencesManager
        var marketingManager: MarketingManager
        var accountCacheManager: AccountCacheManager
        var symbolManager: SymbolManager
        var accountInitializeManager: AccountInitializeManager
        var orderManager: OrderManager
        var applicationSettingsManager: ApplicationSettingsManager
        var accountSettingsRepository: AccountSettingsRepository
        var crashManager: CrashManager
    }

    /**
     * This interface needs only WebClient and SharedPreferencesManager, and no other interface
     * here lists a type by this interface's name.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WinLossPercentagesManagerEntryPoint {
        var webClient: WebClient
        var sharedPreferencesManager: SharedPreferencesManager
    }

    /**
     * IterableMessageStatusRepository is listed only here. WebClientEntryPoint lists
     * IterableManager while this interface lists WebClient, which closes a loop between the two.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface IterableManagerEntryPoint {
        var webClient: WebClient
        var marketingManager: MarketingManager
        var sharedPreferencesManager: SharedPreferencesManager
        var iterableMessageStatusRepository: IterableMessageStatusRepository
        var dialogNavigationManager: DialogNavigationManager
        var navigationManager: NavigationManager
        var accountManager: AccountManager
    }

    /**
     * This interface lists LightStreamerManager, whose entry point lists
     * TradingLightStreamerClient, whose entry point lists ConnectionManager again. That three-step
     * loop only works if none of these getters is read while one of those three objects is still
     * being built.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ConnectionManagerEntryPoint {
        var lightStreamerManager: LightStreamerManager
        var accountCacheManager: AccountCacheManager
        var accountManager: AccountManager
    }

    /**
     * The two streaming clients are reached only through this interface. Each has its own entry
     * point lower in this file, listing AccountManager among others.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LightStreamerManagerEntryPoint {
        var tradingLightStreamerClient: TradingLightStreamerClient
        var marketLightStreamerClient: MarketLightStreamerClient
        var accountManager: AccountManager
        var webClient: WebClient
        var accountCacheManager: AccountCacheManager
    }

    /**
     * MarketingManager and AccountManager each appear in the other's entry point.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MarketingManagerEntryPoint {
        var sharedPreferencesManager: SharedPreferencesManager
        var applicationSettingsManager: ApplicationSettingsManager
        var accountManager: AccountManager
    }

    /**
     * LastTradedSymbolsRepository is also reachable through DatabaseInitializeManagerEntryPoint.
     * SubscribingManagerEntryPoint lists OrderManager while this interface lists
     * SubscribingManager, forming another mutual pair.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface OrderManagerEntryPoint {
        var accountManager: AccountManager
        var accountCacheManager: AccountCacheManager
        var subscribingManager: SubscribingManager
        var lightStreamerManager: LightStreamerManager
        var symbolManager: SymbolManager
        var accountInitializeManager: AccountInitializeManager
        var lastTradedSymbolsRepository: LastTradedSymbolsRepository
    }

    /**
     * This interface needs only SharedPreferencesManager and NotificationsRepository, and neither
     * is an entry-point type that lists NotificationManager back.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NotificationManagerEntryPoint {
        var sharedPreferencesManager: SharedPreferencesManager
        var notificationsRepository: NotificationsRepository
    }

    /**
     * With twelve members, this interface lists more than any other here, spanning repositories
     * and managers. Reading them all at once triggers every binding that has not yet been created.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DatabaseInitializeManagerEntryPoint {
        var notificationManager: NotificationManager
        var watchlistSymbolsRepository: WatchlistSymbolsRepository
        var tradedSymbolsVolumeRepository: TradedSymbolsVolumeRepository
        var symbolManager: SymbolManager
        var lastTradedSymbolsRepository: LastTradedSymbolsRepository
        var chartManager: ChartManager
        var marketsManager: MarketsManager
        var applicationSettingsManager: ApplicationSettingsManager
        var accountCacheManager: AccountCacheManager
        var sharedPreferencesManager: SharedPreferencesManager
        var accountManager: AccountManager
        var iterableManager: IterableManager
    }

    /**
     * LogManager is listed by AccountInitializeManagerEntryPoint and by
     * ModelsEntryPoints.OrderEntryPoint.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LogManagerEntryPoint {
        var webClient: WebClient
        var accountManager: AccountManager
    }

    /**
     * OrderManager, LightStreamerManager, MarketsManager and SymbolManager are listed here, and
     * SubscribingManager is listed in the entry points named after several of them.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SubscribingManagerEntryPoint {
        var symbolManager: SymbolManager
        var marketsManager: MarketsManager
        var orderManager: OrderManager
        var lightStreamerManager: LightStreamerManager
        var accountManager: AccountManager
    }

    /**
     * HistoryManager is listed by AccountCacheManagerEntryPoint,
     * AccountInitializeManagerEntryPoint and PushNotificationManagerEntryPoint.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface HistoryManagerEntryPoint {
        var marketsManager: MarketsManager
        var accountManager: AccountManager
        var lightStreamerManager: LightStreamerManager
        var accountCacheManager: AccountCacheManager
        var accountInitializeManager: AccountInitializeManager
        var symbolManager: SymbolManager
        var orderManager: OrderManager
    }

    /**
     * Among all the interfaces here, this one alone lists both NotificationManager and
     * IterableManager together with HistoryManager.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PushNotificationManagerEntryPoint {
        var sharedPreferencesManager: SharedPreferencesManager
        var notificationManager: NotificationManager
        var notificationsRepository: NotificationsRepository
        var accountManager: AccountManager
        var iterableManager: IterableManager
        var historyManager: HistoryManager
        var lightStreamerManager: LightStreamerManager
        var orderManager: OrderManager
    }

    /**
     * Both members, AccountManager and OrderManager, list CrashManager only through
     * AccountManagerEntryPoint.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface CrashManagerEntryPoint {
        var accountManager: AccountManager
        var orderManager: OrderManager
    }

    /**
     * SharedPreferencesManager is the only member, and no interface here lists an MPN client type
     * back.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MPNLightStreamerClientEntryPoint {
        var sharedPreferencesManager: SharedPreferencesManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MarketLightStreamerClientEntryPoint {
        var accountManager: AccountManager
        var sharedPreferencesManager: SharedPreferencesManager
        var symbolManager: SymbolManager
    }

    /**
     * ConnectionManager here closes the loop begun in ConnectionManagerEntryPoint through
     * LightStreamerManager.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradingLightStreamerClientEntryPoint {
        var accountManager: AccountManager
        var chartManager: ChartManager
        var connectionManager: ConnectionManager
        var orderManager: OrderManager
        var sharedPreferencesManager: SharedPreferencesManager
    }
}
