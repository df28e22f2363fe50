/*
 * Supplies the KeyModule entry for SettingsAppearanceViewModel as a Dagger factory. get() boxes
 * the true returned by KeyModule.provide(). create() returns one shared instance kept in a nested
 * holder class, which the JVM initializes on first access.
 */
package com.garbelix.app.ui.logged_in.account.settings.appearance;

import dagger.internal.Factory;

public final class SettingsAppearanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SettingsAppearanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SettingsAppearanceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SettingsAppearanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsAppearanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
