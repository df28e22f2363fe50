/*
 * Holds the string key name and typed field for BaseDialogViewModel's KeyModule entry.
 */
package com.garbelix.app.ui.base;

@SuppressWarnings("deprecation")
public final class BaseDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BaseDialogViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.base.BaseDialogViewModel";
}
