/*
 * Exposes the view model's fully qualified class name as the lazy key string for
 * KeyModule.provide, and keepFieldType references the type.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification;

public final class VerificationBottomSheetDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static VerificationBottomSheetDialogViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.verification.VerificationBottomSheetDialogViewModel";
}
