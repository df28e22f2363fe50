/*
 * Supplies the key-set Boolean for the pending-orders delete view model by deferring to
 * KeyModule.provide().
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_orders;

import dagger.internal.Factory;

public final class TradesDeletePendingOrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TradesDeletePendingOrdersViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TradesDeletePendingOrdersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create() call, giving one instance lazily and
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final TradesDeletePendingOrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradesDeletePendingOrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
