package com.garbelix.app.ui.logged_in.markets;

// Holds the view model's class name for the lazy map key of the binds method.
public final class MarketsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MarketsViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name, or the map lookup misses.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.markets.MarketsViewModel";
}
