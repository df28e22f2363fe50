/*
 * Records the fully qualified class name keying the KeyModule set entry for
 * TradesPositionOrdersViewModel.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

public final class TradesPositionOrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.orders.TradesPositionOrdersViewModel";

  static TradesPositionOrdersViewModel keepFieldType;
}
