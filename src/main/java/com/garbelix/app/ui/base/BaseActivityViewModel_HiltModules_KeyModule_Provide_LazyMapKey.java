/*
 * Holds the same string key name and typed field as the BindsModule holder, here for KeyModule's
 * key-set entry.
 */
package com.garbelix.app.ui.base;

@SuppressWarnings("deprecation")
public final class BaseActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BaseActivityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.base.BaseActivityViewModel";
}
