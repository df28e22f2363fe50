/*
 * Factory for the key-set value: get boxes provide, which delegates to KeyModule.provide and is
 * always true.
 */
package com.garbelix.app.ui.logged_in.dialogs.market_view_selection;

import dagger.internal.Factory;

public final class MarketViewSelectionBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Stateless, so one lazily loaded shared instance serves every caller.
   */
  public static MarketViewSelectionBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MarketViewSelectionBottomSheetDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MarketViewSelectionBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MarketViewSelectionBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
