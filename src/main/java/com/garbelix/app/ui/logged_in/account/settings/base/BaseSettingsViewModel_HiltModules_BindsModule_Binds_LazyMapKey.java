/*
 * Holds the BaseSettingsViewModel class name as a string, used as the lazy key of the BindsModule
 * map entry.
 */
package com.garbelix.app.ui.logged_in.account.settings.base;

public final class BaseSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BaseSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.settings.base.BaseSettingsViewModel";
}
