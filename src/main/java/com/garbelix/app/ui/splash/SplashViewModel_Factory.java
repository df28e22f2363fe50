/*
 * Builds SplashViewModel instances for the dependency graph from seven injected providers. The
 * constructor only stores the providers. Each get() call asks every provider for a value at that
 * moment and hands the seven results, in a fixed order, to newInstance, which calls the
 * SplashViewModel constructor. create() is the static way to build the factory itself, so one
 * factory can yield many view models.
 */
package com.garbelix.app.ui.splash;

import com.garbelix.app.automation.AutomationInitializer;
import com.garbelix.app.io.file_cache.account.WebClient;
import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.DatabaseInitializeManager;
import com.garbelix.app.managers.MarketingManager;
import com.garbelix.app.managers.NewsManager;
import com.garbelix.app.managers.PushNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * Providers are held instead of values, so dependencies are resolved only when get() runs and
   * not when the factory is built.
   */
  private final Provider<DatabaseInitializeManager> databaseInitializeManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MarketingManager> marketingManagerProvider;

  private final Provider<WebClient> webClientProvider;

  private final Provider<AutomationInitializer> automationInitializerProvider;

  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  private final Provider<NewsManager> newsManagerProvider;

  public SplashViewModel_Factory(
      Provider<DatabaseInitializeManager> databaseInitializeManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<WebClient> webClientProvider,
      Provider<AutomationInitializer> automationInitializerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<NewsManager> newsManagerProvider) {
    this.databaseInitializeManagerProvider = databaseInitializeManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.marketingManagerProvider = marketingManagerProvider;
    this.webClientProvider = webClientProvider;
    this.automationInitializerProvider = automationInitializerProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
    this.newsManagerProvider = newsManagerProvider;
  }

  @Override
  public SplashViewModel get() {
    // The provider values are passed in the order newInstance's parameters expect, and a new
    // SplashViewModel is created on every call.
    return newInstance(databaseInitializeManagerProvider.get(), accountManagerProvider.get(), marketingManagerProvider.get(), webClientProvider.get(), automationInitializerProvider.get(), pushNotificationManagerProvider.get(), newsManagerProvider.get());
  }

  /**
   * Does the same as the constructor, as a static method; the arguments are passed through
   * unchanged.
   */
  public static SplashViewModel_Factory create(
      Provider<DatabaseInitializeManager> databaseInitializeManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<WebClient> webClientProvider,
      Provider<AutomationInitializer> automationInitializerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<NewsManager> newsManagerProvider) {
    return new SplashViewModel_Factory(databaseInitializeManagerProvider, accountManagerProvider, marketingManagerProvider, webClientProvider, automationInitializerProvider, pushNotificationManagerProvider, newsManagerProvider);
  }

  /**
   * Builds a view model directly from dependencies that are already resolved, without the
   * providers; get() delegates here, so both paths share one construction call.
   */
  public static SplashViewModel newInstance(
      DatabaseInitializeManager databaseInitializeManager, AccountManager accountManager,
      MarketingManager marketingManager, WebClient webClient,
      AutomationInitializer automationInitializer,
      PushNotificationManager pushNotificationManager, NewsManager newsManager) {
    return new SplashViewModel(databaseInitializeManager, accountManager, marketingManager, webClient, automationInitializer, pushNotificationManager, newsManager);
  }
}
