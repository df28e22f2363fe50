/*
 * Keeps the view model's class name as a string beside a static field of that type, for the
 * binds-module key.
 */
package com.garbelix.app.ui.logged_in.dialogs.messages;

public final class IterableMessagesDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.messages.IterableMessagesDialogViewModel";

  static IterableMessagesDialogViewModel keepFieldType;
}
