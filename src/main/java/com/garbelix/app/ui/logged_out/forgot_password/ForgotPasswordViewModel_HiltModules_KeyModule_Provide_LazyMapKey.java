/*
 * Holds the class-name string that serves as the lazy map key for ForgotPasswordViewModel's
 * key-set entry.
 */
package com.garbelix.app.ui.logged_out.forgot_password;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ForgotPasswordViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_out.forgot_password.ForgotPasswordViewModel";
}
