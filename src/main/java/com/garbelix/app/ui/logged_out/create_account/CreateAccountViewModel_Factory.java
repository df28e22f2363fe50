/*
 * Builds CreateAccountViewModel instances from twenty providers: nineteen manager types plus a
 * WebClient. The constructor and create() only store the providers. Nothing is resolved until
 * get(), which fetches one value from each provider and passes all twenty values to newInstance,
 * the only place this factory calls the view model constructor. One fixed provider order runs
 * through the fields, the constructor, create(), get() and newInstance. Because the twenty types
 * all differ, a value placed in the wrong slot of any of these calls fails to compile instead of
 * silently wiring the wrong dependency.
 */
package com.garbelix.app.ui.logged_out.create_account;

import com.garbelix.app.io.file_cache.account.WebClient;
import com.garbelix.app.managers.AccountCacheManager;
import com.garbelix.app.managers.AccountInitializeManager;
import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.BiometricAuthenticationManager;
import com.garbelix.app.managers.ChartManager;
import com.garbelix.app.managers.ConnectionManager;
import com.garbelix.app.managers.DatabaseInitializeManager;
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

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
  /**
   * First of twenty provider fields, each final and set once by the constructor; none of them is
   * read before get().
   */
  private final Provider<DatabaseInitializeManager> databaseInitializeManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * The only provider whose type lies outside the managers package; it comes from the
   * io.file_cache.account package.
   */
  private final Provider<WebClient> webClientProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AccountInitializeManager> accountInitializeManagerProvider;

  private final Provider<AccountCacheManager> accountCacheManagerProvider;

  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider;

  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<HistoryManager> historyManagerProvider;

  private final Provider<MarketsManager> marketsManagerProvider;

  private final Provider<ChartManager> chartManagerProvider;

  private final Provider<MarketingManager> marketingManagerProvider;

  private final Provider<LightStreamerManager> lightStreamerManagerProvider;

  private final Provider<SubscribingManager> subscribingManagerProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  private final Provider<IterableManager> iterableManagerProvider;

  /**
   * Stores each provider without checking it; a null provider is only noticed when get()
   * dereferences it and throws a NullPointerException.
   */
  public CreateAccountViewModel_Factory(
      Provider<DatabaseInitializeManager> databaseInitializeManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<WebClient> webClientProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AccountInitializeManager> accountInitializeManagerProvider,
      Provider<AccountCacheManager> accountCacheManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider,
      Provider<OrderManager> orderManagerProvider, Provider<HistoryManager> historyManagerProvider,
      Provider<MarketsManager> marketsManagerProvider,
      Provider<ChartManager> chartManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<IterableManager> iterableManagerProvider) {
    // Each provider has its own type, so assigning one to the wrong field does not compile.
    this.databaseInitializeManagerProvider = databaseInitializeManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.webClientProvider = webClientProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.accountInitializeManagerProvider = accountInitializeManagerProvider;
    this.accountCacheManagerProvider = accountCacheManagerProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
    this.symbolManagerProvider = symbolManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.biometricAuthenticationManagerProvider = biometricAuthenticationManagerProvider;
    this.orderManagerProvider = orderManagerProvider;
    this.historyManagerProvider = historyManagerProvider;
    this.marketsManagerProvider = marketsManagerProvider;
    this.chartManagerProvider = chartManagerProvider;
    this.marketingManagerProvider = marketingManagerProvider;
    this.lightStreamerManagerProvider = lightStreamerManagerProvider;
    this.subscribingManagerProvider = subscribingManagerProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
    // Last of the twenty stores; the constructor does no other work, so making a factory creates
    // none of the dependencies.
    this.iterableManagerProvider = iterableManagerProvider;
  }

  /**
   * Returns a new view model on every call, because this factory caches nothing; whether the
   * dependencies themselves are shared between calls depends on how each provider is bound.
   */
  @Override
  public CreateAccountViewModel get() {
    // Resolves the providers left to right in field order, so DatabaseInitializeManager is fetched
    // first and IterableManager last; if a provider throws, the call stops, the providers before
    // it have already run, and no view model is built.
    return newInstance(databaseInitializeManagerProvider.get(), accountManagerProvider.get(), webClientProvider.get(), connectionManagerProvider.get(), accountInitializeManagerProvider.get(), accountCacheManagerProvider.get(), pushNotificationManagerProvider.get(), symbolManagerProvider.get(), notificationManagerProvider.get(), biometricAuthenticationManagerProvider.get(), orderManagerProvider.get(), historyManagerProvider.get(), marketsManagerProvider.get(), chartManagerProvider.get(), marketingManagerProvider.get(), lightStreamerManagerProvider.get(), subscribingManagerProvider.get(), sharedPreferencesManagerProvider.get(), applicationSettingsManagerProvider.get(), iterableManagerProvider.get());
  }

  /**
   * Static entry point with the same twenty-provider signature as the constructor, returning a
   * fresh factory on each call; adding a dependency means extending this list, the constructor,
   * the fields, get() and newInstance at the same position.
   */
  public static CreateAccountViewModel_Factory create(
      Provider<DatabaseInitializeManager> databaseInitializeManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<WebClient> webClientProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AccountInitializeManager> accountInitializeManagerProvider,
      Provider<AccountCacheManager> accountCacheManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider,
      Provider<OrderManager> orderManagerProvider, Provider<HistoryManager> historyManagerProvider,
      Provider<MarketsManager> marketsManagerProvider,
      Provider<ChartManager> chartManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<IterableManager> iterableManagerProvider) {
    // Passes the providers through unchanged and in the same order to the constructor.
    return new CreateAccountViewModel_Factory(databaseInitializeManagerProvider, accountManagerProvider, webClientProvider, connectionManagerProvider, accountInitializeManagerProvider, accountCacheManagerProvider, pushNotificationManagerProvider, symbolManagerProvider, notificationManagerProvider, biometricAuthenticationManagerProvider, orderManagerProvider, historyManagerProvider, marketsManagerProvider, chartManagerProvider, marketingManagerProvider, lightStreamerManagerProvider, subscribingManagerProvider, sharedPreferencesManagerProvider, applicationSettingsManagerProvider, iterableManagerProvider);
  }

  /**
   * Builds the view model directly from already resolved dependencies, with no providers involved,
   * so callers holding instances need not wrap them; it does no null checks of its own.
   */
  public static CreateAccountViewModel newInstance(DatabaseInitializeManager databaseInitializeManager,
      AccountManager accountManager, WebClient webClient, ConnectionManager connectionManager,
      AccountInitializeManager accountInitializeManager,
      AccountCacheManager accountCacheManager, PushNotificationManager pushNotificationManager,
      SymbolManager symbolManager, NotificationManager notificationManager,
      BiometricAuthenticationManager biometricAuthenticationManager, OrderManager orderManager,
      HistoryManager historyManager, MarketsManager marketsManager, ChartManager chartManager,
      MarketingManager marketingManager, LightStreamerManager lightStreamerManager,
      SubscribingManager subscribingManager, SharedPreferencesManager sharedPreferencesManager,
      ApplicationSettingsManager applicationSettingsManager, IterableManager iterableManager) {
    // The argument order here must match CreateAccountViewModel's constructor parameter order.
    return new CreateAccountViewModel(databaseInitializeManager, accountManager, webClient, connectionManager, accountInitializeManager, accountCacheManager, pushNotificationManager, symbolManager, notificationManager, biometricAuthenticationManager, orderManager, historyManager, marketsManager, chartManager, marketingManager, lightStreamerManager, subscribingManager, sharedPreferencesManager, applicationSettingsManager, iterableManager);
  }
}
