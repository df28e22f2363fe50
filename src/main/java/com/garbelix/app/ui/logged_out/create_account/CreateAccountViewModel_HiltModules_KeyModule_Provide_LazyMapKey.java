/*
 * Records the fully qualified class name keying the KeyModule set entry for
 * CreateAccountViewModel.
 */
package com.garbelix.app.ui.logged_out.create_account;

public final class CreateAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_out.create_account.CreateAccountViewModel";

  static CreateAccountViewModel keepFieldType;
}
