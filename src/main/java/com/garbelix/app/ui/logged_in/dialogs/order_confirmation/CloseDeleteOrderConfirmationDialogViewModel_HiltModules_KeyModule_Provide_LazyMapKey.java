/*
 * Same class-name key as the binds-side holder, used here for the key-set entry so both maps share
 * one key.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation;

public final class CloseDeleteOrderConfirmationDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CloseDeleteOrderConfirmationDialogViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationDialogViewModel";
}
