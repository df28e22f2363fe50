/*
 * Supplies the KeyModule's set marker as a Factory; create() returns one shared instance, and
 * every value comes from KeyModule.provide().
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

import dagger.internal.Factory;

public final class TradesPendingOrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the true result, so each call yields Boolean.TRUE.
    return provide();
  }

  public static TradesPendingOrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TradesPendingOrdersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on first access, so the single instance is made lazily and only
   * once.
   */
  private static final class InstanceHolder {
    static final TradesPendingOrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradesPendingOrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
