/*
 * Supplies the key set flag of ZenviaTradingChatViewModel as a Factory<Boolean> by calling
 * KeyModule.provide().
 */
package com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat;

import dagger.internal.Factory;

public final class ZenviaTradingChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The boolean from provide() is boxed to match the Boolean type of Factory.
    return provide();
  }

  public static ZenviaTradingChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so every caller gets one shared instance, created when
    // InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ZenviaTradingChatViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ZenviaTradingChatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ZenviaTradingChatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
