package com.garbelix.app.ui.logged_in.dialogs.demo_expired;

public final class DemoExpiredDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This field's type keeps the key class linked to the name string below.
   */
  static DemoExpiredDialogViewModel keepFieldType;

  /**
   * Fully qualified name of the key class used by {@code @LazyClassKey}.
   */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.demo_expired.DemoExpiredDialogViewModel";
}
