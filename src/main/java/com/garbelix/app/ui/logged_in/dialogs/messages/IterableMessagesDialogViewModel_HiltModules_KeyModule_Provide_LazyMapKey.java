/*
 * Same pairing for the key-module entry; its name string matches the binds-module one.
 */
package com.garbelix.app.ui.logged_in.dialogs.messages;

public final class IterableMessagesDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.messages.IterableMessagesDialogViewModel";

  static IterableMessagesDialogViewModel keepFieldType;
}
