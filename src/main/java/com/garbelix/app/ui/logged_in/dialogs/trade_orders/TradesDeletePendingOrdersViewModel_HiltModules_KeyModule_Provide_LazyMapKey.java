/*
 * Same class-name string as the binds holder, keying the key-set entry for this view model.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_orders;

public final class TradesDeletePendingOrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TradesDeletePendingOrdersViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.trade_orders.TradesDeletePendingOrdersViewModel";
}
