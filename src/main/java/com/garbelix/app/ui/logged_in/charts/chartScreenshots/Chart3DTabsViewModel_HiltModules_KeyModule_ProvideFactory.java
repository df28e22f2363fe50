/*
 * Supplies Chart3DTabsViewModel's key-set flag as a Dagger factory, and get boxes the true that
 * KeyModule.provide returns.
 */
package com.garbelix.app.ui.logged_in.charts.chartScreenshots;

import dagger.internal.Factory;

public final class Chart3DTabsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static Chart3DTabsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return Chart3DTabsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds the single shared instance on the first create() call. JVM class
   * initialization makes that happen once, even across threads.
   */
  private static final class InstanceHolder {
    static final Chart3DTabsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new Chart3DTabsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
