/*
 * Holds the SettingsViewModel class name as a string, used as the lazy key of the KeyModule map
 * entry.
 */
package com.garbelix.app.ui.logged_in.account.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.settings.SettingsViewModel";
}
