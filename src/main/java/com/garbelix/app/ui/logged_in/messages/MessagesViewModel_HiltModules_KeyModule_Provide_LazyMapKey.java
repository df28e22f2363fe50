/*
 * Holds MessagesViewModel's qualified name as the lazy key of its KeyModule key-set entry.
 */
package com.garbelix.app.ui.logged_in.messages;

public final class MessagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.messages.MessagesViewModel";

  static MessagesViewModel keepFieldType;
}
