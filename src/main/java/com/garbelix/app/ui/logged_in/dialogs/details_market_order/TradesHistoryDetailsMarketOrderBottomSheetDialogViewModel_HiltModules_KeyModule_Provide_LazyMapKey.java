/*
 * Mirrors the binds-module holder for the key-module entry; both name strings are identical, so
 * the map entry and the key-set entry resolve to the same key.
 */
package com.garbelix.app.ui.logged_in.dialogs.details_market_order;

public final class TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.details_market_order.TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel";

  static TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel keepFieldType;
}
