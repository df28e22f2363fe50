/*
 * Supplies the key-set Boolean for the new/modify view model; get() boxes the result of provide(),
 * which defers to KeyModule.provide().
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation;

import dagger.internal.Factory;

public final class NewModifyOrderConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewModifyOrderConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns the one holder instance rather than a new object, since the factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewModifyOrderConfirmationDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NewModifyOrderConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewModifyOrderConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
