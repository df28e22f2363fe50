/*
 * Holds the class-name string that serves as the lazy map key for CachedLoginViewModel's key-set
 * entry.
 */
package com.garbelix.app.ui.logged_out.login;

public final class CachedLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CachedLoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_out.login.CachedLoginViewModel";
}
