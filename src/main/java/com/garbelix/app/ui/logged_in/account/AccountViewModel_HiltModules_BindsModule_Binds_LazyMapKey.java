/*
 * Supplies the BindsModule entry's lazy class key as AccountViewModel's fully qualified name.
 */
package com.garbelix.app.ui.logged_in.account;

public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AccountViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.AccountViewModel";
}
