package com.garbelix.app.ui.logged_in.account.settings.order_data_input;

/**
 * Stores information to uniquely identify the associated ViewModel in
 * {@link SettingsOrderDataInputViewModel_HiltModules.KeyModule}. For internal use only.
 */
public final class SettingsOrderDataInputViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field is never assigned. It only keeps the view model type referenced through code
   * shrinking.
   */
  static SettingsOrderDataInputViewModel keepFieldType;

  /**
   * This string must equal the fully qualified name of the view model class.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.settings.order_data_input.SettingsOrderDataInputViewModel";
}
