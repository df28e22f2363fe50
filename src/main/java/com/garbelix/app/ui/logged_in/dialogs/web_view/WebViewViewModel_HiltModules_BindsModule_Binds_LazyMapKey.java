/*
 * Holds the class name string that serves as the lazy map key for the BindsModule binding of
 * WebViewViewModel.
 */
package com.garbelix.app.ui.logged_in.dialogs.web_view;

public final class WebViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WebViewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.web_view.WebViewViewModel";
}
