/*
 * Wraps KeyModule.provide as a Dagger Factory<Boolean>. The factory is stateless, so create always
 * returns one shared instance. get boxes the true value returned by the static provide.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ModifyOrderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ModifyOrderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ModifyOrderViewModel_HiltModules.KeyModule.provide();
  }

  // The holder defers creating the instance until create first reads it, and class initialization
  // runs only once.
  private static final class InstanceHolder {
    static final ModifyOrderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModifyOrderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
