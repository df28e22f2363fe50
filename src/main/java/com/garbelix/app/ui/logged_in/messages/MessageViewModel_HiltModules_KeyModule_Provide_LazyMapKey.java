/*
 * Holds MessageViewModel's qualified name as the lazy key of its KeyModule key-set entry.
 */
package com.garbelix.app.ui.logged_in.messages;

public final class MessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.messages.MessageViewModel";

  static MessageViewModel keepFieldType;
}
