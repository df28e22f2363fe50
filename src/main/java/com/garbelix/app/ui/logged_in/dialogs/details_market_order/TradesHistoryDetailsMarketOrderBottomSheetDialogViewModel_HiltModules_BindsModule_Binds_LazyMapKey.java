/*
 * Pairs the view model's fully qualified class name, as a string, with a static field of that type
 * for the binds-module map entry; the field is not assigned here.
 */
package com.garbelix.app.ui.logged_in.dialogs.details_market_order;

public final class TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.details_market_order.TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel";

  static TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel keepFieldType;
}
