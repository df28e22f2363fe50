/*
 * Supplies the Boolean that KeyModule contributes for TradesAlertsViewModel's key. get() forwards
 * to the static provide(), which returns true. create() always returns the same shared instance.
 */
package com.garbelix.app.ui.logged_in.trading.trades.alerts;

import dagger.internal.Factory;

public final class TradesAlertsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TradesAlertsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TradesAlertsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily the first time create() touches this holder, and the JVM's
   * class-initialization rules guarantee one instance.
   */
  private static final class InstanceHolder {
    static final TradesAlertsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TradesAlertsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
