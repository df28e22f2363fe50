/*
 * Supplies the Boolean that KeyModule contributes for ClosePositionOrdersViewModel's key. get()
 * calls the static provide(), which returns true. create() returns a single shared instance built
 * on first use.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close;

import dagger.internal.Factory;

public final class ClosePositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClosePositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClosePositionOrdersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created only when create() first loads this holder, and the JVM guarantees that
   * initialization happens once.
   */
  private static final class InstanceHolder {
    static final ClosePositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClosePositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
