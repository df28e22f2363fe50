package com.garbelix.app.ui.logged_in.dialogs.add_funds;

public final class AddFundsDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field's type keeps the key class linked to the name string below.
   */
  static AddFundsDialogViewModel keepFieldType;

  /**
   * Fully qualified name of the key class used by {@code @LazyClassKey}.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.add_funds.AddFundsDialogViewModel";
}
