/*
 * Wraps KeyModule.provide() in a Factory<Boolean> so Dagger can obtain the key-set entry for
 * SettingsOrderDataInputViewModel through the usual factory interface.
 */
package com.garbelix.app.ui.logged_in.account.settings.order_data_input;

import dagger.internal.Factory;

/**
 * Initializes the mapping for the associated ViewModel in
 * {@link SettingsOrderDataInputViewModel_HiltModules.KeyModule}. For internal use only.
 */
public final class SettingsOrderDataInputViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SettingsOrderDataInputViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates without caching, so the value always comes from KeyModule.provide(), which returns
   * true.
   */
  public static boolean provide() {
    return SettingsOrderDataInputViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SettingsOrderDataInputViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsOrderDataInputViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
