package com.garbelix.app.ui.logged_in.charts.trading;

/**
 * Must stay equal to the view model's fully qualified name, or lookup misses.
 */
public final class TradingViewTradingChartViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the key's class type.
  static TradingViewTradingChartViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartViewModel";
}
