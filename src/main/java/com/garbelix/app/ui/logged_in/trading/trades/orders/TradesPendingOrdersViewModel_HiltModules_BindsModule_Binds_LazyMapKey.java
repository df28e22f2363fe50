/*
 * Records the fully qualified class name that keys the BindsModule map entry; it must follow the
 * class if it moves.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

public final class TradesPendingOrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.orders.TradesPendingOrdersViewModel";

  static TradesPendingOrdersViewModel keepFieldType;
}
