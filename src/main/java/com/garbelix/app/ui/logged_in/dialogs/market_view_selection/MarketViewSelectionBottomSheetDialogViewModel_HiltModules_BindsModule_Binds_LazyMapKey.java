/*
 * Holds the view model's class name as a string next to a static field of that type, for the
 * binds-module map key.
 */
package com.garbelix.app.ui.logged_in.dialogs.market_view_selection;

public final class MarketViewSelectionBottomSheetDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketViewSelectionBottomSheetDialogViewModel";

  static MarketViewSelectionBottomSheetDialogViewModel keepFieldType;
}
