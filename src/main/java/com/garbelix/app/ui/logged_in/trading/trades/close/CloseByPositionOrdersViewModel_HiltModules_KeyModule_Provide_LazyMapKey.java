/*
 * Pairs CloseByPositionOrdersViewModel's fully qualified name, the key-set entry's string key,
 * with a static field typed to that class.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close;

public final class CloseByPositionOrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CloseByPositionOrdersViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.close.CloseByPositionOrdersViewModel";
}
