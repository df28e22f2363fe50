/*
 * Exposes KeyModule's provide() as a Dagger Factory<Boolean>, so the key-set entry can be wired
 * like any other binding.
 */
package com.garbelix.app.ui.logged_in.account.settings.notifications;

import dagger.internal.Factory;

/**
 * Initializes the mapping for the associated ViewModel in
 * {@link SettingsNotificationsViewModel_HiltModules.KeyModule}. For internal use only.
 */
public final class SettingsNotificationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * One shared instance suffices because the factory holds no state; the holder class defers
   * creating it until create() is first called.
   */
  public static SettingsNotificationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SettingsNotificationsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SettingsNotificationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsNotificationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
