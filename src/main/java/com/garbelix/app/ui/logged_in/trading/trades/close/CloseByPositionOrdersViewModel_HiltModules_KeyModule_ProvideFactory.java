/*
 * Supplies the Boolean that KeyModule contributes for CloseByPositionOrdersViewModel's key. get()
 * delegates to the static provide(), which returns true. create() returns one lazily built, shared
 * factory instance.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close;

import dagger.internal.Factory;

public final class CloseByPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CloseByPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CloseByPositionOrdersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create() first runs, and JVM class
   * initialization makes that single construction thread-safe.
   */
  private static final class InstanceHolder {
    static final CloseByPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CloseByPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
