/*
 * Creates SwitchAccountViewModel for Dagger from seventeen collaborators: account, connection and
 * notification managers, market, order, chart and settings managers, and a WebClient. The
 * constructor and the static create only store one Provider per dependency. Nothing is resolved
 * until get() runs; it asks every provider for an instance in parameter order and passes the
 * results to newInstance. newInstance is the one place that calls the ViewModel constructor, so
 * adding, removing or reordering a constructor parameter means updating the fields, both factory
 * signatures, get() and newInstance together.
 */
package com.garbelix.app.ui.logged_in.account.switch_account;

import com.garbelix.app.io.file_cache.account.WebClient;
import com.garbelix.app.managers.AccountCacheManager;
import com.garbelix.app.managers.AccountInitializeManager;
import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.ChartManager;
import com.garbelix.app.managers.ConnectionManager;
import com.garbelix.app.managers.DatabaseInitializeManager;
import com.garbelix.app.managers.HistoryManager;
import com.garbelix.app.managers.IterableManager;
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
 * Holds no state beyond the providers, so one factory can serve any number of ViewModel requests,
 * each going through get().
 */
public final class SwitchAccountViewModel_Factory implements Factory<SwitchAccountViewModel> {
  /**
   * Providers stay unresolved here, so building this factory does not yet create any manager or
   * the WebClient.
   */
  private final Provider<AccountManager> accountManagerProvider;

  /**
   * Kept as a Provider like the managers, so the WebClient is obtained only when a ViewModel is
   * built.
   */
  private final Provider<WebClient> webClientProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  /**
   * The push and plain notification managers are separate bindings, each resolved independently in
   * get().
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<DatabaseInitializeManager> databaseInitializeManagerProvider;

  private final Provider<AccountInitializeManager> accountInitializeManagerProvider;

  private final Provider<AccountCacheManager> accountCacheManagerProvider;

  private final Provider<MarketsManager> marketsManagerProvider;

  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<HistoryManager> historyManagerProvider;

  private final Provider<SubscribingManager> subscribingManagerProvider;

  private final Provider<ChartManager> chartManagerProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  private final Provider<IterableManager> iterableManagerProvider;

  /**
   * Last of the seventeen providers; its position matches the final parameter in the constructor,
   * create and newInstance.
   */
  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Parameter order decides which provider backs which constructor argument. It must match create
   * and newInstance exactly, because get() passes values by position.
   */
  public SwitchAccountViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<WebClient> webClientProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<DatabaseInitializeManager> databaseInitializeManagerProvider,
      Provider<AccountInitializeManager> accountInitializeManagerProvider,
      Provider<AccountCacheManager> accountCacheManagerProvider,
      Provider<MarketsManager> marketsManagerProvider,
      Provider<SymbolManager> symbolManagerProvider, Provider<OrderManager> orderManagerProvider,
      Provider<HistoryManager> historyManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<ChartManager> chartManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<IterableManager> iterableManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    // Fields are final and assigned once. A null provider passes through here and fails only when
    // get() dereferences it.
    this.accountManagerProvider = accountManagerProvider;
    this.webClientProvider = webClientProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.databaseInitializeManagerProvider = databaseInitializeManagerProvider;
    this.accountInitializeManagerProvider = accountInitializeManagerProvider;
    this.accountCacheManagerProvider = accountCacheManagerProvider;
    this.marketsManagerProvider = marketsManagerProvider;
    this.symbolManagerProvider = symbolManagerProvider;
    this.orderManagerProvider = orderManagerProvider;
    this.historyManagerProvider = historyManagerProvider;
    this.subscribingManagerProvider = subscribingManagerProvider;
    this.chartManagerProvider = chartManagerProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
    this.iterableManagerProvider = iterableManagerProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  /**
   * Every call asks all seventeen providers again and returns a new SwitchAccountViewModel, so
   * keeping one instance per screen is up to whoever retains the ViewModel.
   */
  @Override
  public SwitchAccountViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried from accountManager
    // through sharedPreferencesManager. If one throws, the later ones are never asked and no
    // ViewModel is created.
    return newInstance(accountManagerProvider.get(), webClientProvider.get(), connectionManagerProvider.get(), pushNotificationManagerProvider.get(), notificationManagerProvider.get(), databaseInitializeManagerProvider.get(), accountInitializeManagerProvider.get(), accountCacheManagerProvider.get(), marketsManagerProvider.get(), symbolManagerProvider.get(), orderManagerProvider.get(), historyManagerProvider.get(), subscribingManagerProvider.get(), chartManagerProvider.get(), applicationSettingsManagerProvider.get(), iterableManagerProvider.get(), sharedPreferencesManagerProvider.get());
  }

  /**
   * Static entry point that only forwards to the constructor, with no checks or caching, so two
   * create calls give two independent factories over the same providers.
   */
  public static SwitchAccountViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider, Provider<WebClient> webClientProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<DatabaseInitializeManager> databaseInitializeManagerProvider,
      Provider<AccountInitializeManager> accountInitializeManagerProvider,
      Provider<AccountCacheManager> accountCacheManagerProvider,
      Provider<MarketsManager> marketsManagerProvider, Provider<SymbolManager> symbolManagerProvider,
      Provider<OrderManager> orderManagerProvider, Provider<HistoryManager> historyManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<ChartManager> chartManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<IterableManager> iterableManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    // Arguments are passed in declaration order, matching the constructor one to one.
    return new SwitchAccountViewModel_Factory(accountManagerProvider, webClientProvider, connectionManagerProvider, pushNotificationManagerProvider, notificationManagerProvider, databaseInitializeManagerProvider, accountInitializeManagerProvider, accountCacheManagerProvider, marketsManagerProvider, symbolManagerProvider, orderManagerProvider, historyManagerProvider, subscribingManagerProvider, chartManagerProvider, applicationSettingsManagerProvider, iterableManagerProvider, sharedPreferencesManagerProvider);
  }

  /**
   * Builds the ViewModel directly from instances already in hand, without touching any provider;
   * get() delegates here.
   */
  public static SwitchAccountViewModel newInstance(AccountManager accountManager,
      WebClient webClient, ConnectionManager connectionManager,
      PushNotificationManager pushNotificationManager, NotificationManager notificationManager,
      DatabaseInitializeManager databaseInitializeManager,
      AccountInitializeManager accountInitializeManager,
      AccountCacheManager accountCacheManager, MarketsManager marketsManager,
      SymbolManager symbolManager, OrderManager orderManager, HistoryManager historyManager,
      SubscribingManager subscribingManager, ChartManager chartManager,
      ApplicationSettingsManager applicationSettingsManager, IterableManager iterableManager,
      SharedPreferencesManager sharedPreferencesManager) {
    // Arguments reach the SwitchAccountViewModel constructor in the order received, with nothing
    // replaced or wrapped.
    return new SwitchAccountViewModel(accountManager, webClient, connectionManager, pushNotificationManager, notificationManager, databaseInitializeManager, accountInitializeManager, accountCacheManager, marketsManager, symbolManager, orderManager, historyManager, subscribingManager, chartManager, applicationSettingsManager, iterableManager, sharedPreferencesManager);
  }
}
