/*
 * Supplies TradingViewTradingChartViewModel's key-set flag as a Dagger factory. get boxes the true
 * from KeyModule.provide, and create hands out one shared instance.
 */
package com.garbelix.app.ui.logged_in.charts.trading;

import dagger.internal.Factory;

public final class TradingViewTradingChartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TradingViewTradingChartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TradingViewTradingChartViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates that instance on the first create() call. JVM class initialization makes
   * the creation happen exactly once.
   */
  private static final class InstanceHolder {
    static final TradingViewTradingChartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradingViewTradingChartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
