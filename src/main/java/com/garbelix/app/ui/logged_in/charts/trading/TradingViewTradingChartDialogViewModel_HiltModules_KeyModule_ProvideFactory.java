/*
 * Supplies the key-set flag for TradingViewTradingChartDialogViewModel as a Dagger factory. get
 * boxes the true returned by KeyModule.provide, and create always returns one shared instance.
 */
package com.garbelix.app.ui.logged_in.charts.trading;

import dagger.internal.Factory;

public final class TradingViewTradingChartDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TradingViewTradingChartDialogViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TradingViewTradingChartDialogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created lazily on the first create() call. JVM class initialization guarantees
   * this runs once.
   */
  private static final class InstanceHolder {
    static final TradingViewTradingChartDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradingViewTradingChartDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
