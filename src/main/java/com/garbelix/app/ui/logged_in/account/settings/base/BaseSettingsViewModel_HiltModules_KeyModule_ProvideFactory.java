/*
 * Supplies the KeyModule entry for BaseSettingsViewModel as a Dagger factory. get() boxes the true
 * from KeyModule.provide(). create() returns a single shared instance from a nested holder class,
 * which the JVM initializes lazily on first use.
 */
package com.garbelix.app.ui.logged_in.account.settings.base;

import dagger.internal.Factory;

public final class BaseSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BaseSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BaseSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BaseSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BaseSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
