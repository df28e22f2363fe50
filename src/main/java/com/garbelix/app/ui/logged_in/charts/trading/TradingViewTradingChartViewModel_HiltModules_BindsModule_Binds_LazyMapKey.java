package com.garbelix.app.ui.logged_in.charts.trading;

public final class TradingViewTradingChartViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the key's class type.
  static TradingViewTradingChartViewModel keepFieldType;

  /**
   * Must stay equal to the view model's fully qualified name, or lookup misses.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartViewModel";
}
