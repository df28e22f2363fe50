package com.garbelix.app.ui.logged_in.dialogs.create_price_alert;

public final class CreateModifyPriceAlertDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field's type keeps the key class linked to the name string below, so the two are retained
   * together.
   */
  static CreateModifyPriceAlertDialogViewModel keepFieldType;

  /**
   * Fully qualified name of the key class used by {@code @LazyClassKey}.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.create_price_alert.CreateModifyPriceAlertDialogViewModel";
}
