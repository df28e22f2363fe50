/*
 * Supplies the key-set Boolean for the close/delete view model; get() and provide() both defer to
 * KeyModule.provide(), and create() hands out one shared instance because the factory keeps no
 * state.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation;

import dagger.internal.Factory;

public final class CloseDeleteOrderConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CloseDeleteOrderConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CloseDeleteOrderConfirmationDialogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy-holder idiom: the JVM builds INSTANCE on the first create() call, once and thread-safely.
   */
  private static final class InstanceHolder {
    static final CloseDeleteOrderConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CloseDeleteOrderConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
