/*
 * Records the fully qualified class name that keys the KeyModule set entry; it must follow the
 * class if it moves.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

public final class TradesPendingOrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.orders.TradesPendingOrdersViewModel";

  static TradesPendingOrdersViewModel keepFieldType;
}
