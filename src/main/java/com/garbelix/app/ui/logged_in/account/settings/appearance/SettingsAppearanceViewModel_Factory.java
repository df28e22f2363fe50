/*
 * Builds SettingsAppearanceViewModel instances for Dagger from four stored providers: the
 * application settings, LightStreamer, push notification and account managers. get() asks each
 * provider for a value on every call and forwards the values to newInstance, which calls the
 * constructor directly, so every get() returns a new view model. create and the constructor only
 * store the providers, so no manager is fetched before the first get().
 */
package com.garbelix.app.ui.logged_in.account.settings.appearance;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.LightStreamerManager;
import com.garbelix.app.managers.PushNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsAppearanceViewModel_Factory implements Factory<SettingsAppearanceViewModel> {
  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  private final Provider<LightStreamerManager> lightStreamerManagerProvider;

  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public SettingsAppearanceViewModel_Factory(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
    this.lightStreamerManagerProvider = lightStreamerManagerProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public SettingsAppearanceViewModel get() {
    // The providers are called left to right, one get() each. If any provider throws, no view
    // model is built and the exception propagates to the caller.
    return newInstance(applicationSettingsManagerProvider.get(), lightStreamerManagerProvider.get(), pushNotificationManagerProvider.get(), accountManagerProvider.get());
  }

  public static SettingsAppearanceViewModel_Factory create(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new SettingsAppearanceViewModel_Factory(applicationSettingsManagerProvider, lightStreamerManagerProvider, pushNotificationManagerProvider, accountManagerProvider);
  }

  /**
   * Usable without providers when the four managers are already at hand; the argument order
   * follows the view model constructor.
   */
  public static SettingsAppearanceViewModel newInstance(
      ApplicationSettingsManager applicationSettingsManager,
      LightStreamerManager lightStreamerManager, PushNotificationManager pushNotificationManager,
      AccountManager accountManager) {
    return new SettingsAppearanceViewModel(applicationSettingsManager, lightStreamerManager, pushNotificationManager, accountManager);
  }
}
