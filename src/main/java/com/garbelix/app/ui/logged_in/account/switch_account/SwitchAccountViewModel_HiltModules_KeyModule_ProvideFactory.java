/*
 * Turns KeyModule.provide() into a Dagger Factory<Boolean> for SwitchAccountViewModel's key-set
 * entry; get() boxes the true it returns.
 */
package com.garbelix.app.ui.logged_in.account.switch_account;

import dagger.internal.Factory;

/**
 * Initializes the mapping for the associated ViewModel in
 * {@link SwitchAccountViewModel_HiltModules.KeyModule}. For internal use only.
 */
public final class SwitchAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Stateless, so every caller shares the one instance the holder class creates lazily on first
   * use.
   */
  public static SwitchAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SwitchAccountViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SwitchAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SwitchAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
