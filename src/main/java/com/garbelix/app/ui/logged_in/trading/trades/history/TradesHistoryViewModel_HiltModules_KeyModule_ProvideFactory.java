/*
 * Adapts KeyModule.provide to a Dagger Factory<Boolean>. The factory holds no state, so create
 * always hands out the single InstanceHolder instance, and get boxes the true returned by the
 * static provide.
 */
package com.garbelix.app.ui.logged_in.trading.trades.history;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TradesHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TradesHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TradesHistoryViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class creates the instance the first time create reads it, and class initialization
  // runs only once even under concurrent calls.
  private static final class InstanceHolder {
    static final TradesHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradesHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
