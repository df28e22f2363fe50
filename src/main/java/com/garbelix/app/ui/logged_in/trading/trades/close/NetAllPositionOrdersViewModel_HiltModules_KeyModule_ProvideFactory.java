/*
 * Exposes KeyModule.provide as a Dagger Factory<Boolean>. The factory holds no state, so create
 * always returns the one instance in InstanceHolder. get forwards to the static provide and boxes
 * its true result.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetAllPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NetAllPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NetAllPositionOrdersViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder delays creating the instance until create first reads it, and class
  // initialization runs only once even under concurrent calls.
  private static final class InstanceHolder {
    static final NetAllPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NetAllPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
