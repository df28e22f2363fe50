/*
 * Supplies KeyModule's Boolean entry to Dagger as a Factory. create always returns the single
 * instance in InstanceHolder, which is built when that holder class first loads. get and the
 * static provide both delegate to the module method, which returns true.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_positions;

import dagger.internal.Factory;

public final class TradesClosePositionOrdersDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TradesClosePositionOrdersDialogViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TradesClosePositionOrdersDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TradesClosePositionOrdersDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradesClosePositionOrdersDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
