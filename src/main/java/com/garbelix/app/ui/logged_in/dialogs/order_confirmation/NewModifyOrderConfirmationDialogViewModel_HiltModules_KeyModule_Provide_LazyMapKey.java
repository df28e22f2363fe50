/*
 * Key-side counterpart of the binds holder, with the identical class-name string so both entries
 * line up.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation;

public final class NewModifyOrderConfirmationDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NewModifyOrderConfirmationDialogViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationDialogViewModel";
}
