/*
 * Builds LoginViewModel instances for Dagger from twenty providers, one for each constructor
 * argument. create wraps the providers in a factory. get pulls one value from each provider in
 * constructor order and hands them to newInstance, which calls the LoginViewModel constructor
 * directly. The factory holds no state except the providers, so every get call builds a new view
 * model. Whether the twenty dependencies are new or shared depends on what each provider returns.
 */
package com.garbelix.app.ui.logged_out.login;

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

/**
 * Implements Dagger's Factory so the object graph can ask for a LoginViewModel through get without
 * calling the twenty-argument constructor itself.
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Each field holds a provider, not a resolved value, so building the factory resolves nothing
   * and every dependency lookup waits until get runs.
   */
  private final Provider<DatabaseInitializeManager> databaseInitializeManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * WebClient is the only dependency imported from the io.file_cache.account package; the other
   * nineteen come from the managers package.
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

  /**
   * The order of these field declarations has no effect; only the argument order in get and in
   * newInstance must match the LoginViewModel constructor.
   */
  private final Provider<IterableManager> iterableManagerProvider;

  /**
   * Stores the twenty providers in the same order as the LoginViewModel constructor parameters. It
   * does no null checks, so a null provider is only noticed when get calls it and a
   * NullPointerException follows.
   */
  public LoginViewModel_Factory(Provider<DatabaseInitializeManager> databaseInitializeManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<WebClient> webClientProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AccountInitializeManager> accountInitializeManagerProvider,
      Provider<AccountCacheManager> accountCacheManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider,
      Provider<OrderManager> orderManagerProvider, Provider<HistoryManager> historyManagerProvider,
      Provider<MarketsManager> marketsManagerProvider, Provider<ChartManager> chartManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<IterableManager> iterableManagerProvider) {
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
    this.iterableManagerProvider = iterableManagerProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are asked in order, database
   * initialize first and iterable last. If any provider throws, the providers after it are not
   * called and no view model is created.
   */
  @Override
  public LoginViewModel get() {
    // Each call invokes every provider once, so two calls to get make forty provider calls and
    // return two distinct LoginViewModel objects.
    return newInstance(databaseInitializeManagerProvider.get(), accountManagerProvider.get(), webClientProvider.get(), connectionManagerProvider.get(), accountInitializeManagerProvider.get(), accountCacheManagerProvider.get(), pushNotificationManagerProvider.get(), symbolManagerProvider.get(), notificationManagerProvider.get(), biometricAuthenticationManagerProvider.get(), orderManagerProvider.get(), historyManagerProvider.get(), marketsManagerProvider.get(), chartManagerProvider.get(), marketingManagerProvider.get(), lightStreamerManagerProvider.get(), subscribingManagerProvider.get(), sharedPreferencesManagerProvider.get(), applicationSettingsManagerProvider.get(), iterableManagerProvider.get());
  }

  /**
   * Static entry point that only wraps the providers in a new factory. Each call returns a
   * separate factory object, even when it is given the same providers.
   */
  public static LoginViewModel_Factory create(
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
      Provider<MarketsManager> marketsManagerProvider, Provider<ChartManager> chartManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<IterableManager> iterableManagerProvider) {
    return new LoginViewModel_Factory(databaseInitializeManagerProvider, accountManagerProvider, webClientProvider, connectionManagerProvider, accountInitializeManagerProvider, accountCacheManagerProvider, pushNotificationManagerProvider, symbolManagerProvider, notificationManagerProvider, biometricAuthenticationManagerProvider, orderManagerProvider, historyManagerProvider, marketsManagerProvider, chartManagerProvider, marketingManagerProvider, lightStreamerManagerProvider, subscribingManagerProvider, sharedPreferencesManagerProvider, applicationSettingsManagerProvider, iterableManagerProvider);
  }

  /**
   * Builds a LoginViewModel from values that are already resolved, skipping the providers, so a
   * caller that holds the dependencies can construct the view model directly. get also goes
   * through here, which keeps the constructor call in one place.
   */
  public static LoginViewModel newInstance(DatabaseInitializeManager databaseInitializeManager,
      AccountManager accountManager, WebClient webClient, ConnectionManager connectionManager,
      AccountInitializeManager accountInitializeManager, AccountCacheManager accountCacheManager,
      PushNotificationManager pushNotificationManager, SymbolManager symbolManager,
      NotificationManager notificationManager,
      BiometricAuthenticationManager biometricAuthenticationManager, OrderManager orderManager,
      HistoryManager historyManager, MarketsManager marketsManager, ChartManager chartManager,
      MarketingManager marketingManager, LightStreamerManager lightStreamerManager,
      SubscribingManager subscribingManager, SharedPreferencesManager sharedPreferencesManager,
      ApplicationSettingsManager applicationSettingsManager, IterableManager iterableManager) {
    // All twenty parameter types differ, so any change in the LoginViewModel constructor's
    // parameter order fails at compile time here instead of passing the wrong manager.
    return new LoginViewModel(databaseInitializeManager, accountManager, webClient, connectionManager, accountInitializeManager, accountCacheManager, pushNotificationManager, symbolManager, notificationManager, biometricAuthenticationManager, orderManager, historyManager, marketsManager, chartManager, marketingManager, lightStreamerManager, subscribingManager, sharedPreferencesManager, applicationSettingsManager, iterableManager);
  }
}
