/*
 * Supplies the key-set entry's value: get boxes the result of provide, which forwards to
 * KeyModule.provide and so always yields true.
 */
package com.garbelix.app.ui.logged_in.dialogs.details_market_order;

import dagger.internal.Factory;

public final class TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // The factory holds no state, so create returns one shared instance, built when InstanceHolder
    // is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
