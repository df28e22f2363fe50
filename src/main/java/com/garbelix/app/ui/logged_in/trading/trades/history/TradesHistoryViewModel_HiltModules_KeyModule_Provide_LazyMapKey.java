package com.garbelix.app.ui.logged_in.trading.trades.history;

public final class TradesHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This typed field keeps the view model class referenced, so shrinking does not drop it.
   */
  @SuppressWarnings("unused")
  static TradesHistoryViewModel keepFieldType;

  /** Fully qualified name of the ViewModel used as the lazy map key. */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.history.TradesHistoryViewModel";
}
