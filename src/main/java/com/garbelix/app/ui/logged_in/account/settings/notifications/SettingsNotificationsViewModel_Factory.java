/*
 * Builds SettingsNotificationsViewModel instances for Dagger. The constructor stores two
 * providers, and get() asks each one for an instance and hands both to newInstance, which calls
 * the ViewModel constructor. create is a static wrapper around the constructor, and newInstance
 * lets a caller that already holds both managers skip the providers.
 */
package com.garbelix.app.ui.logged_in.account.settings.notifications;

import com.garbelix.app.managers.NotificationManager;
import com.garbelix.app.managers.PushNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsNotificationsViewModel_Factory implements Factory<SettingsNotificationsViewModel> {
  private final Provider<PushNotificationManager> pushNotificationManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  public SettingsNotificationsViewModel_Factory(
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public SettingsNotificationsViewModel get() {
    // Both providers are queried on every call, push manager first, so each get() yields a fresh
    // ViewModel; if either provider throws, no ViewModel is built.
    return newInstance(pushNotificationManagerProvider.get(), notificationManagerProvider.get());
  }

  public static SettingsNotificationsViewModel_Factory create(
      Provider<PushNotificationManager> pushNotificationManagerProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new SettingsNotificationsViewModel_Factory(pushNotificationManagerProvider, notificationManagerProvider);
  }

  public static SettingsNotificationsViewModel newInstance(
      PushNotificationManager pushNotificationManager, NotificationManager notificationManager) {
    return new SettingsNotificationsViewModel(pushNotificationManager, notificationManager);
  }
}
