/*
 * Pairs TradesAlertsViewModel's fully qualified name, the key-set entry's string key, with a
 * static field typed to that class.
 */
package com.garbelix.app.ui.logged_in.trading.trades.alerts;

public final class TradesAlertsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TradesAlertsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.alerts.TradesAlertsViewModel";
}
