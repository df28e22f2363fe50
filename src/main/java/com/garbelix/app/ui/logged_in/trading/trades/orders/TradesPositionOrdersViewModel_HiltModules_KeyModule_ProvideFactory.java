/*
 * Exposes the KeyModule's set marker as a Factory; create() returns one shared instance, and every
 * value comes from KeyModule.provide().
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

import dagger.internal.Factory;

public final class TradesPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the true result, so each call returns Boolean.TRUE.
    return provide();
  }

  public static TradesPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The instance is made once, on first access, through the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TradesPositionOrdersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TradesPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradesPositionOrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
