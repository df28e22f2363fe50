/*
 * Builds CachedLoginViewModel instances for Dagger from eighteen dependencies: account,
 * connection, cache, notification, order, history, market, chart, marketing, streaming,
 * preference, settings and messaging managers plus the web client. The constructor only stores
 * providers. get() resolves all of them and calls newInstance, which invokes the view model
 * constructor. create() is the static entry that component code uses to build the factory. The
 * parameter order must match across the constructor, create, get and newInstance.
 */
package com.garbelix.app.ui.logged_out.login;

import com.garbelix.app.io.file_cache.account.WebClient;
import com.garbelix.app.managers.AccountCacheManager;
import com.garbelix.app.managers.AccountInitializeManager;
import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.ChartManager;
import com.garbelix.app.managers.ConnectionManager;
import com.garbelix.app.managers.HistoryManager;
import com.garbelix.app.managers.IterableManager;
import com.garbelix.app.managers.LightStreamerManager;
import com.garbelix.app.managers.MarketingManager;
import com.garbelix.app.managers.MarketsManager;
import com.garbelix.app.managers.NotificationManager;
import com.garbelix.app.managers.OrderManager;
import com.garbelix.app.managers.PushNotificationManager;
import com.garbelix.app.managers.SharedPreferencesManager;
import com.garbelix.app.managers.SubscribingManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each instance serves one binding. It holds no resolved objects, so repeated get() calls build
 * distinct view models even when the managers inside them are shared.
 */
public final class CachedLoginViewModel_Factory implements Factory<CachedLoginViewModel> {
  /**
   * Every provider field is final, is set once in the constructor and is never replaced. The
   * factory never caches what a provider returns.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<WebClient> webClientProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AccountInitializeManager> accountInitializeManagerProvider;

  private final Provider<AccountCacheManager> accountCacheManagerProvider;

  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<HistoryManager> historyManagerProvider;

  private final Provider<SubscribingManager> subscribingManagerProvider;

  private final Provider<MarketsManager> marketsManagerProvider;

  private final Provider<ChartManager> chartManagerProvider;

  private final Provider<MarketingManager> marketingManagerProvider;

  private final Provider<LightStreamerManager> lightStreamerManagerProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  private final Provider<IterableManager> iterableManagerProvider;

  /**
   * Accepts the eighteen providers in the same order as the view model's constructor. All
   * parameter types differ, so a swapped argument fails to compile rather than wiring the wrong
   * manager.
   */
  public CachedLoginViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<WebClient> webClientProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AccountInitializeManager> accountInitializeManagerProvider,
      Provider<AccountCacheManager> accountCacheManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<OrderManager> orderManagerProvider, Provider<HistoryManager> historyManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<MarketsManager> marketsManagerProvider, Provider<ChartManager> chartManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<IterableManager> iterableManagerProvider) {
    // Only assignments happen here. No provider is called, so building the factory resolves no
    // dependency and has no side effects on the managers.
    this.accountManagerProvider = accountManagerProvider;
    this.webClientProvider = webClientProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.accountInitializeManagerProvider = accountInitializeManagerProvider;
    this.accountCacheManagerProvider = accountCacheManagerProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
    this.symbolManagerProvider = symbolManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.orderManagerProvider = orderManagerProvider;
    this.historyManagerProvider = historyManagerProvider;
    this.subscribingManagerProvider = subscribingManagerProvider;
    this.marketsManagerProvider = marketsManagerProvider;
    this.chartManagerProvider = chartManagerProvider;
    this.marketingManagerProvider = marketingManagerProvider;
    this.lightStreamerManagerProvider = lightStreamerManagerProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
    this.iterableManagerProvider = iterableManagerProvider;
  }

  @Override
  public CachedLoginViewModel get() {
    // Calls get() on every provider exactly once, left to right in constructor parameter order,
    // then passes the results to newInstance. For example, the account manager is resolved first
    // and the iterable manager last. If any provider throws, the later providers are not queried
    // and no view model is created. Repeated calls create a new view model each time, while the
    // managers received may be the same objects if their providers are scoped.
    return newInstance(accountManagerProvider.get(), webClientProvider.get(), connectionManagerProvider.get(), accountInitializeManagerProvider.get(), accountCacheManagerProvider.get(), pushNotificationManagerProvider.get(), symbolManagerProvider.get(), notificationManagerProvider.get(), orderManagerProvider.get(), historyManagerProvider.get(), subscribingManagerProvider.get(), marketsManagerProvider.get(), chartManagerProvider.get(), marketingManagerProvider.get(), lightStreamerManagerProvider.get(), sharedPreferencesManagerProvider.get(), applicationSettingsManagerProvider.get(), iterableManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It returns a new factory on every call,
   * wrapping the same provider references it is given, in the same order.
   */
  public static CachedLoginViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider, Provider<WebClient> webClientProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AccountInitializeManager> accountInitializeManagerProvider,
      Provider<AccountCacheManager> accountCacheManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<OrderManager> orderManagerProvider, Provider<HistoryManager> historyManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<MarketsManager> marketsManagerProvider, Provider<ChartManager> chartManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<IterableManager> iterableManagerProvider) {
    return new CachedLoginViewModel_Factory(accountManagerProvider, webClientProvider, connectionManagerProvider, accountInitializeManagerProvider, accountCacheManagerProvider, pushNotificationManagerProvider, symbolManagerProvider, notificationManagerProvider, orderManagerProvider, historyManagerProvider, subscribingManagerProvider, marketsManagerProvider, chartManagerProvider, marketingManagerProvider, lightStreamerManagerProvider, sharedPreferencesManagerProvider, applicationSettingsManagerProvider, iterableManagerProvider);
  }

  /**
   * Builds a view model from dependencies that are already resolved, with no provider involved,
   * which is useful when wiring by hand. It forwards all eighteen arguments unchanged and in
   * order, so any added, removed or reordered constructor parameter needs matching edits here, in
   * get(), in create() and in the constructor.
   */
  public static CachedLoginViewModel newInstance(AccountManager accountManager, WebClient webClient,
      ConnectionManager connectionManager, AccountInitializeManager accountInitializeManager,
      AccountCacheManager accountCacheManager, PushNotificationManager pushNotificationManager,
      SymbolManager symbolManager, NotificationManager notificationManager,
      OrderManager orderManager, HistoryManager historyManager,
      SubscribingManager subscribingManager, MarketsManager marketsManager,
      ChartManager chartManager, MarketingManager marketingManager,
      LightStreamerManager lightStreamerManager, SharedPreferencesManager sharedPreferencesManager,
      ApplicationSettingsManager applicationSettingsManager, IterableManager iterableManager) {
    return new CachedLoginViewModel(accountManager, webClient, connectionManager, accountInitializeManager, accountCacheManager, pushNotificationManager, symbolManager, notificationManager, orderManager, historyManager, subscribingManager, marketsManager, chartManager, marketingManager, lightStreamerManager, sharedPreferencesManager, applicationSettingsManager, iterableManager);
  }
}
