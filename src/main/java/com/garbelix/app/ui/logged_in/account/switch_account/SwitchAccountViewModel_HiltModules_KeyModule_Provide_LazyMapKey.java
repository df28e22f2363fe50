package com.garbelix.app.ui.logged_in.account.switch_account;

/**
 * Stores information to uniquely identify the associated ViewModel in
 * {@link SwitchAccountViewModel_HiltModules.KeyModule}. For internal use only.
 */
public final class SwitchAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field is never assigned. It only keeps the view model type referenced through code
   * shrinking.
   */
  static SwitchAccountViewModel keepFieldType;

  /**
   * This string must equal the fully qualified view model class name.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel";
}
