package com.garbelix.app.ui.logged_in.charts.trading;

/**
 * Must stay equal to the dialog view model's fully qualified name, or lookup fails.
 */
public final class TradingViewTradingChartDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the key's class type.
  static TradingViewTradingChartDialogViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartDialogViewModel";
}
