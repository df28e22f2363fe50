package com.garbelix.app.ui.logged_in.charts.trading;

public final class TradingViewTradingChartDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the key's class type.
  static TradingViewTradingChartDialogViewModel keepFieldType;

  /**
   * Must stay equal to the dialog view model's fully qualified name, or lookup fails.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartDialogViewModel";
}
