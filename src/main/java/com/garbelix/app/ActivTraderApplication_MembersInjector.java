/*
 * Fills twelve fields of an ActivTraderApplication instance from twelve providers that the
 * injector holds from construction onward. The constructor, or create, stores the providers. Each
 * call to injectMembers then calls get() once on every provider, in a fixed order, and hands each
 * result to a matching static setter that writes the field directly on the instance. The static
 * setters can also be called on their own to set one field without any provider. The only shared
 * state is the stored providers, which are final and never replaced.
 */
package com.garbelix.app;

import com.garbelix.app.io.file_cache.account.WebClient;
import com.garbelix.app.managers.AccountCacheManager;
import com.garbelix.app.managers.AccountInitializeManager;
import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.ConnectionManager;
import com.garbelix.app.managers.CrashManager;
import com.garbelix.app.managers.IterableManager;
import com.garbelix.app.managers.LightStreamerManager;
import com.garbelix.app.managers.MarketingManager;
import com.garbelix.app.managers.NotificationManager;
import com.garbelix.app.managers.PushNotificationManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * The suppression covers unchecked and cast warnings on the class only; it has no effect at
 * runtime.
 */
@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class ActivTraderApplication_MembersInjector implements MembersInjector<ActivTraderApplication> {
  // Each provider field is final and set once by the constructor. A provider is asked for its
  // value only when injectMembers runs, never at construction.
  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  private final Provider<LightStreamerManager> lightStreamerManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AccountCacheManager> accountCacheManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<AccountInitializeManager> accountInitializeManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<MarketingManager> marketingManagerProvider;

  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<IterableManager> iterableManagerProvider;

  private final Provider<WebClient> webClientProvider;

  // Stores the twelve providers exactly as given, with no null checks. A null provider shows up
  // only later, as a NullPointerException when injectMembers calls get() on it.
  public ActivTraderApplication_MembersInjector(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AccountCacheManager> accountCacheManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AccountInitializeManager> accountInitializeManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<IterableManager> iterableManagerProvider, Provider<WebClient> webClientProvider) {
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
    this.lightStreamerManagerProvider = lightStreamerManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.accountCacheManagerProvider = accountCacheManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.accountInitializeManagerProvider = accountInitializeManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.marketingManagerProvider = marketingManagerProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.iterableManagerProvider = iterableManagerProvider;
    this.webClientProvider = webClientProvider;
  }

  // Static factory that passes its arguments unchanged to the constructor and returns the result
  // typed only as the MembersInjector interface.
  public static MembersInjector<ActivTraderApplication> create(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AccountCacheManager> accountCacheManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AccountInitializeManager> accountInitializeManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<MarketingManager> marketingManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<IterableManager> iterableManagerProvider, Provider<WebClient> webClientProvider) {
    return new ActivTraderApplication_MembersInjector(applicationSettingsManagerProvider, lightStreamerManagerProvider, accountManagerProvider, accountCacheManagerProvider, notificationManagerProvider, accountInitializeManagerProvider, connectionManagerProvider, marketingManagerProvider, pushNotificationManagerProvider, crashManagerProvider, iterableManagerProvider, webClientProvider);
  }

  // Assigns every field in a fixed order, from the settings manager first to the web client last.
  // Each get() runs before its setter, so if a provider throws, the fields earlier in the order
  // are already set and the later ones keep their prior values. A null instance fails with a
  // NullPointerException inside the first setter, after the first provider has already been
  // queried.
  @Override
  public void injectMembers(ActivTraderApplication instance) {
    injectApplicationSettingsManager(instance, applicationSettingsManagerProvider.get());
    injectLightStreamerManager(instance, lightStreamerManagerProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectAccountCacheManager(instance, accountCacheManagerProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectAccountInitializeManager(instance, accountInitializeManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectMarketingManager(instance, marketingManagerProvider.get());
    injectPushNotificationManager(instance, pushNotificationManagerProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectIterableManager(instance, iterableManagerProvider.get());
    injectWebClient(instance, webClientProvider.get());
  }

  // Writes the field directly with no null check, so passing null clears it. Every setter below
  // follows the same pattern.
  public static void injectApplicationSettingsManager(ActivTraderApplication instance,
      ApplicationSettingsManager applicationSettingsManager) {
    instance.applicationSettingsManager = applicationSettingsManager;
  }

  public static void injectLightStreamerManager(ActivTraderApplication instance,
      LightStreamerManager lightStreamerManager) {
    instance.lightStreamerManager = lightStreamerManager;
  }

  public static void injectAccountManager(ActivTraderApplication instance,
      AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectAccountCacheManager(ActivTraderApplication instance,
      AccountCacheManager accountCacheManager) {
    instance.accountCacheManager = accountCacheManager;
  }

  public static void injectNotificationManager(ActivTraderApplication instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectAccountInitializeManager(ActivTraderApplication instance,
      AccountInitializeManager accountInitializeManager) {
    instance.accountInitializeManager = accountInitializeManager;
  }

  public static void injectConnectionManager(ActivTraderApplication instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectMarketingManager(ActivTraderApplication instance,
      MarketingManager marketingManager) {
    instance.marketingManager = marketingManager;
  }

  public static void injectPushNotificationManager(ActivTraderApplication instance,
      PushNotificationManager pushNotificationManager) {
    instance.pushNotificationManager = pushNotificationManager;
  }

  public static void injectCrashManager(ActivTraderApplication instance,
      CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  public static void injectIterableManager(ActivTraderApplication instance,
      IterableManager iterableManager) {
    instance.iterableManager = iterableManager;
  }

  // Last of the setters. Like the others it overwrites whatever the field already holds, so
  // calling injectMembers twice replaces all twelve fields with fresh get() results.
  public static void injectWebClient(ActivTraderApplication instance, WebClient webClient) {
    instance.webClient = webClient;
  }
}
