/*
 * Supplies the KeyModule entry's lazy class key as AboutUsViewModel's fully qualified name string.
 */
package com.garbelix.app.ui.logged_in.account.about_us;

public final class AboutUsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AboutUsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.about_us.AboutUsViewModel";
}
