/*
 * Builds DemoExpiredDialogViewModel instances for Dagger from twenty providers. They cover
 * database, account, connection, notification, biometric, order, history, market, chart,
 * marketing, streaming, subscription, preference and settings managers, plus a WebClient. The
 * constructor and create() only store the providers. Each get() asks every provider once, in field
 * order, and hands the results straight to newInstance, which forwards them to the view model's
 * constructor. Adding or removing a dependency means changing the fields, the constructor,
 * create(), get() and newInstance together, keeping one shared order.
 */
package com.garbelix.app.ui.logged_in.dialogs.demo_expired;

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

public final class DemoExpiredDialogViewModel_Factory implements Factory<DemoExpiredDialogViewModel> {
  /**
   * Queried once per get(). Its result is the first argument to newInstance.
   */
  private final Provider<DatabaseInitializeManager> databaseInitializeManagerProvider;

  /**
   * Queried once per get(). Its result is the second argument to newInstance.
   */
  private final Provider<AccountManager> accountManagerProvider;

  /**
   * Supplies the WebClient, which is the third argument to newInstance and the only dependency
   * here that is not a manager type.
   */
  private final Provider<WebClient> webClientProvider;

  /**
   * Queried once per get(). Its result is the fourth argument to newInstance.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Queried once per get(). Its result is the fifth argument to newInstance.
   */
  private final Provider<AccountInitializeManager> accountInitializeManagerProvider;

  /**
   * Queried once per get(). Its result is the sixth argument to newInstance.
   */
  private final Provider<AccountCacheManager> accountCacheManagerProvider;

  /**
   * Queried once per get(). Its result is the seventh argument to newInstance.
   */
  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  /**
   * Queried once per get(). Its result is the eighth argument to newInstance.
   */
  private final Provider<SymbolManager> symbolManagerProvider;

  /**
   * Queried once per get(). Its result is the ninth argument to newInstance.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * Queried once per get(). Its result is the tenth argument to newInstance.
   */
  private final Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider;

  /**
   * Queried once per get(). Its result is the eleventh argument to newInstance.
   */
  private final Provider<OrderManager> orderManagerProvider;

  /**
   * Queried once per get(). Its result is the twelfth argument to newInstance.
   */
  private final Provider<HistoryManager> historyManagerProvider;

  /**
   * Queried once per get(). Its result is the thirteenth argument to newInstance.
   */
  private final Provider<MarketsManager> marketsManagerProvider;

  /**
   * Queried once per get(). Its result is the fourteenth argument to newInstance.
   */
  private final Provider<ChartManager> chartManagerProvider;

  /**
   * Queried once per get(). Its result is the fifteenth argument to newInstance.
   */
  private final Provider<MarketingManager> marketingManagerProvider;

  /**
   * Queried once per get(). Its result is the sixteenth argument to newInstance.
   */
  private final Provider<LightStreamerManager> lightStreamerManagerProvider;

  /**
   * Queried once per get(). Its result is the seventeenth argument to newInstance.
   */
  private final Provider<SubscribingManager> subscribingManagerProvider;

  /**
   * Queried once per get(). Its result is the eighteenth argument to newInstance.
   */
  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Queried once per get(). Its result is the nineteenth argument to newInstance.
   */
  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  /**
   * Queried once per get(). Its result is the twentieth and last argument to newInstance.
   */
  private final Provider<IterableManager> iterableManagerProvider;

  /**
   * Takes the providers in the same order as newInstance's parameters, so every caller of this
   * constructor and of create() must keep that order.
   */
  public DemoExpiredDialogViewModel_Factory(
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
    // Only assignments follow, so building this factory creates no manager. A null provider is not
    // checked here and only fails when get() calls it.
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

  @Override
  public DemoExpiredDialogViewModel get() {
    // Java evaluates these twenty calls left to right, so the providers are asked in field order.
    // If any one throws, the later ones are not asked and no view model is built. Otherwise the
    // result is a new view model, because newInstance always uses new.
    return newInstance(databaseInitializeManagerProvider.get(), accountManagerProvider.get(), webClientProvider.get(), connectionManagerProvider.get(), accountInitializeManagerProvider.get(), accountCacheManagerProvider.get(), pushNotificationManagerProvider.get(), symbolManagerProvider.get(), notificationManagerProvider.get(), biometricAuthenticationManagerProvider.get(), orderManagerProvider.get(), historyManagerProvider.get(), marketsManagerProvider.get(), chartManagerProvider.get(), marketingManagerProvider.get(), lightStreamerManagerProvider.get(), subscribingManagerProvider.get(), sharedPreferencesManagerProvider.get(), applicationSettingsManagerProvider.get(), iterableManagerProvider.get());
  }

  public static DemoExpiredDialogViewModel_Factory create(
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
    // Forwards every provider to the constructor unchanged and in the same order, so create() and
    // the constructor behave alike.
    return new DemoExpiredDialogViewModel_Factory(databaseInitializeManagerProvider, accountManagerProvider, webClientProvider, connectionManagerProvider, accountInitializeManagerProvider, accountCacheManagerProvider, pushNotificationManagerProvider, symbolManagerProvider, notificationManagerProvider, biometricAuthenticationManagerProvider, orderManagerProvider, historyManagerProvider, marketsManagerProvider, chartManagerProvider, marketingManagerProvider, lightStreamerManagerProvider, subscribingManagerProvider, sharedPreferencesManagerProvider, applicationSettingsManagerProvider, iterableManagerProvider);
  }

  public static DemoExpiredDialogViewModel newInstance(
      DatabaseInitializeManager databaseInitializeManager, AccountManager accountManager,
      WebClient webClient, ConnectionManager connectionManager,
      AccountInitializeManager accountInitializeManager,
      AccountCacheManager accountCacheManager, PushNotificationManager pushNotificationManager,
      SymbolManager symbolManager, NotificationManager notificationManager,
      BiometricAuthenticationManager biometricAuthenticationManager,
      OrderManager orderManager, HistoryManager historyManager, MarketsManager marketsManager,
      ChartManager chartManager, MarketingManager marketingManager,
      LightStreamerManager lightStreamerManager, SubscribingManager subscribingManager,
      SharedPreferencesManager sharedPreferencesManager,
      ApplicationSettingsManager applicationSettingsManager, IterableManager iterableManager) {
    // Being static, this lets a caller that already holds the twenty dependencies build the view
    // model directly, without going through providers.
    return new DemoExpiredDialogViewModel(databaseInitializeManager, accountManager, webClient, connectionManager, accountInitializeManager, accountCacheManager, pushNotificationManager, symbolManager, notificationManager, biometricAuthenticationManager, orderManager, historyManager, marketsManager, chartManager, marketingManager, lightStreamerManager, subscribingManager, sharedPreferencesManager, applicationSettingsManager, iterableManager);
  }
}
