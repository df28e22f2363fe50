/*
 * Pairs ClosePositionOrdersViewModel's fully qualified name, the key-set entry's string key, with
 * a static field typed to that class.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close;

public final class ClosePositionOrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ClosePositionOrdersViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.close.ClosePositionOrdersViewModel";
}
