/*
 * Holds the class name string that serves as the lazy map key for the KeyModule entry of
 * ZenviaTradingChatViewModel.
 */
package com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat;

public final class ZenviaTradingChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ZenviaTradingChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat.ZenviaTradingChatViewModel";
}
