/*
 * Supplies the BindsModule entry's lazy class key as ChatWithUsViewModel's fully qualified name
 * string.
 */
package com.garbelix.app.ui.logged_in.account.chat_with_us;

public final class ChatWithUsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatWithUsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.account.chat_with_us.ChatWithUsViewModel";
}
