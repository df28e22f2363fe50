/*
 * Pairs ClosePositionOrdersViewModel's fully qualified name, used as a string map key, with a
 * static field typed to that class.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close;

public final class ClosePositionOrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ClosePositionOrdersViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.close.ClosePositionOrdersViewModel";
}
