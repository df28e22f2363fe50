/*
 * Holds the class-name string that serves as the lazy map key for CachedLoginViewModel's binding
 * entry.
 */
package com.garbelix.app.ui.logged_out.login;

public final class CachedLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CachedLoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_out.login.CachedLoginViewModel";
}
