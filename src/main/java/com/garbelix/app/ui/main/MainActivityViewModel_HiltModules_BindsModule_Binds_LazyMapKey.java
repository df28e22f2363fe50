/*
 * Holds MainActivityViewModel's class name string for the BindsModule lazy class key, next to a
 * field of that type.
 */
package com.garbelix.app.ui.main;

public final class MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainActivityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.main.MainActivityViewModel";
}
