/*
 * Supplies the BindsModule entry's lazy class key as CallUsViewModel's fully qualified name
 * string.
 */
package com.garbelix.app.ui.logged_in.account.call_us;

public final class CallUsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CallUsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.call_us.CallUsViewModel";
}
