/*
 * Same name-and-field pairing as the binds-module holder, here for the key-module entry, with an
 * identical class name.
 */
package com.garbelix.app.ui.logged_in.dialogs.market_view_selection;

public final class MarketViewSelectionBottomSheetDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketViewSelectionBottomSheetDialogViewModel";

  static MarketViewSelectionBottomSheetDialogViewModel keepFieldType;
}
