/*
 * Holds LoginViewModel's class name string for the KeyModule lazy class key, next to a field of
 * that type.
 */
package com.garbelix.app.ui.logged_out.login;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_out.login.LoginViewModel";
}
