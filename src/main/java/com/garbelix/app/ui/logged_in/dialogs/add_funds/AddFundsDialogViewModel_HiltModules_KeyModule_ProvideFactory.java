/*
 * Serves the constant true behind AddFundsDialogViewModel's key-set entry through one shared
 * factory that holds no state.
 */
package com.garbelix.app.ui.logged_in.dialogs.add_funds;

import dagger.internal.Factory;

public final class AddFundsDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive from provide(), so the result is always Boolean.TRUE.
    return provide();
  }

  public static AddFundsDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddFundsDialogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder creates INSTANCE only once, on the first create() call, under Java
   * class-initialization rules.
   */
  private static final class InstanceHolder {
    static final AddFundsDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddFundsDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
