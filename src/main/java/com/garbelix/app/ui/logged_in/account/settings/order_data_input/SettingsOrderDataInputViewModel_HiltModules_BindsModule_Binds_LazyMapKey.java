package com.garbelix.app.ui.logged_in.account.settings.order_data_input;

/**
 * Stores information to uniquely identify the associated ViewModel in
 * {@link SettingsOrderDataInputViewModel_HiltModules.BindsModule}. For internal use only.
 */
public final class SettingsOrderDataInputViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field is never assigned. It exists only to keep the view model type referenced through
   * code shrinking.
   */
  static SettingsOrderDataInputViewModel keepFieldType;

  /**
   * The key is a string so the class need not load before lookup. It must match the fully
   * qualified class name.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.settings.order_data_input.SettingsOrderDataInputViewModel";
}
