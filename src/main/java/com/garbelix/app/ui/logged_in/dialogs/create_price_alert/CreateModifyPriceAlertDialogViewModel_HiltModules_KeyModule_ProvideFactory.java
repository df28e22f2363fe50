/*
 * Serves the constant true behind CreateModifyPriceAlertDialogViewModel's key-set entry through
 * one shared factory that holds no state.
 */
package com.garbelix.app.ui.logged_in.dialogs.create_price_alert;

import dagger.internal.Factory;

public final class CreateModifyPriceAlertDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateModifyPriceAlertDialogViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Returns the same instance on every call, since the factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateModifyPriceAlertDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created only once, on the first access to the holder, under Java class-initialization rules.
     */
    static final CreateModifyPriceAlertDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateModifyPriceAlertDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
