/*
 * Serves the constant true behind DemoExpiredDialogViewModel's key-set entry through one shared
 * factory that holds no state.
 */
package com.garbelix.app.ui.logged_in.dialogs.demo_expired;

import dagger.internal.Factory;

public final class DemoExpiredDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive from provide(), so this always returns Boolean.TRUE.
    return provide();
  }

  public static DemoExpiredDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same holder instance on every call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DemoExpiredDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DemoExpiredDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DemoExpiredDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
