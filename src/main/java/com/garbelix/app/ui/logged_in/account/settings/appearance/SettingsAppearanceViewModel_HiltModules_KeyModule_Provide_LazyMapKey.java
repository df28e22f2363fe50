/*
 * Holds the SettingsAppearanceViewModel class name as a string, used as the lazy key of the
 * KeyModule map entry.
 */
package com.garbelix.app.ui.logged_in.account.settings.appearance;

public final class SettingsAppearanceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsAppearanceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.settings.appearance.SettingsAppearanceViewModel";
}
