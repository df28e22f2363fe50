package com.garbelix.app.ui.logged_in.charts.chartScreenshots;

/**
 * Must stay equal to the view model's fully qualified name, or the map lookup misses.
 */
public final class Chart3DTabsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the key's class type.
  static Chart3DTabsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.charts.chartScreenshots.Chart3DTabsViewModel";
}
