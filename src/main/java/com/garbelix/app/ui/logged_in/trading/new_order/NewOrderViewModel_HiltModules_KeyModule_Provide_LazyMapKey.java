/*
 * Pairs NewOrderViewModel's fully qualified name, the key-set map's string key, with a static
 * field of that type.
 */
package com.garbelix.app.ui.logged_in.trading.new_order;

public final class NewOrderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NewOrderViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel";
}
