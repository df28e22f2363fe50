/*
 * Supplies KeyModule's Boolean entry to Dagger as a Factory. create always hands back the one
 * instance in InstanceHolder, built when that nested class first loads. Both get and the static
 * provide delegate to the module method, which returns true.
 */
package com.garbelix.app.ui.logged_in.dialogs.trades_price_alerts;

import dagger.internal.Factory;

public final class DeletePriceAlertConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeletePriceAlertConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeletePriceAlertConfirmationDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeletePriceAlertConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeletePriceAlertConfirmationDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
