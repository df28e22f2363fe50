package com.garbelix.app.ui.logged_in.account.switch_account;

/**
 * Stores information to uniquely identify the associated ViewModel in
 * {@link SwitchAccountViewModel_HiltModules.BindsModule}. For internal use only.
 */
public final class SwitchAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This field is never assigned. It only keeps the view model type referenced through code
   * shrinking.
   */
  static SwitchAccountViewModel keepFieldType;

  /**
   * The key is a string so the class stays unloaded until lookup. It must match the full class
   * name.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel";
}
