/*
 * Exposes the view model's fully qualified class name as the string form of the lazy key on
 * KeyModule.provide, with keepFieldType referencing that type.
 */
package com.garbelix.app.ui.logged_in.dialogs.trades_price_alerts;

public final class DeletePriceAlertConfirmationDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DeletePriceAlertConfirmationDialogViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.trades_price_alerts.DeletePriceAlertConfirmationDialogViewModel";
}
