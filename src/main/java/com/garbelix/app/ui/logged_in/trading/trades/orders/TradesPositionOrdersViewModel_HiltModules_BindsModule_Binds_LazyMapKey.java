/*
 * Records the fully qualified class name keying the BindsModule map entry for
 * TradesPositionOrdersViewModel.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

public final class TradesPositionOrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.orders.TradesPositionOrdersViewModel";

  static TradesPositionOrdersViewModel keepFieldType;
}
