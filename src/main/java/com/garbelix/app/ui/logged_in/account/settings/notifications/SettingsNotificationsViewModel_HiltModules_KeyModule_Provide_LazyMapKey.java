package com.garbelix.app.ui.logged_in.account.settings.notifications;

/**
 * Stores information to uniquely identify the associated ViewModel in
 * {@link SettingsNotificationsViewModel_HiltModules.KeyModule}. For internal use only.
 */
public final class SettingsNotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field is never assigned. It keeps the view model type referenced so that code shrinking
   * retains the class.
   */
  static SettingsNotificationsViewModel keepFieldType;

  /**
   * This string must equal the fully qualified class name used by the KeyModule map entry.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.settings.notifications.SettingsNotificationsViewModel";
}
