/*
 * Records the fully qualified class name keying the BindsModule map entry for
 * CreateAccountViewModel.
 */
package com.garbelix.app.ui.logged_out.create_account;

public final class CreateAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_out.create_account.CreateAccountViewModel";

  static CreateAccountViewModel keepFieldType;
}
