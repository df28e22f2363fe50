/*
 * Pairs the string form of the lazy class key with a field typed as
 * BaseBottomSheetDialogViewModel, for the BindsModule entry.
 */
package com.garbelix.app.ui.base;

@SuppressWarnings("deprecation")
public final class BaseBottomSheetDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BaseBottomSheetDialogViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.base.BaseBottomSheetDialogViewModel";
}
