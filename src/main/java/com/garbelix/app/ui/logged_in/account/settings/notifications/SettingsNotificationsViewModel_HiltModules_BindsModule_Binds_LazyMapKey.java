package com.garbelix.app.ui.logged_in.account.settings.notifications;

/**
 * Stores information to uniquely identify the associated ViewModel in
 * {@link SettingsNotificationsViewModel_HiltModules.BindsModule}. For internal use only.
 */
public final class SettingsNotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field is never assigned. It only keeps the view model type referenced, so that code
   * shrinking retains the class.
   */
  static SettingsNotificationsViewModel keepFieldType;

  /**
   * The key is held as a string so the class is not loaded until lookup. It must equal the class's
   * fully qualified name.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.settings.notifications.SettingsNotificationsViewModel";
}
