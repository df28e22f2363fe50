/*
 * Supplies the key set flag of EconomicCalendarViewModel as a Factory<Boolean> by calling
 * KeyModule.provide().
 */
package com.garbelix.app.ui.logged_in.economic_calendar;

import dagger.internal.Factory;

public final class EconomicCalendarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The boolean from provide() is boxed to match the Boolean type of Factory.
    return provide();
  }

  public static EconomicCalendarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so every caller gets one shared instance, created when
    // InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EconomicCalendarViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EconomicCalendarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EconomicCalendarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
