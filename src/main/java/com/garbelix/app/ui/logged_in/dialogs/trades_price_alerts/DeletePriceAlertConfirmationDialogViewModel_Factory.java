/*
 * Builds DeletePriceAlertConfirmationDialogViewModel instances for Dagger. Each get call pulls a
 * PriceAlertsManager from the held provider and hands it to newInstance. The static create wraps a
 * provider in a new factory. The static newInstance lets callers construct the view model from a
 * manager they already hold.
 */
package com.garbelix.app.ui.logged_in.dialogs.trades_price_alerts;

import com.garbelix.app.managers.PriceAlertsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeletePriceAlertConfirmationDialogViewModel_Factory implements Factory<DeletePriceAlertConfirmationDialogViewModel> {
  /**
   * Queried on every get call, not cached, so each view model receives whatever instance the
   * provider's own scoping returns.
   */
  private final Provider<PriceAlertsManager> priceAlertsManagerProvider;

  public DeletePriceAlertConfirmationDialogViewModel_Factory(
      Provider<PriceAlertsManager> priceAlertsManagerProvider) {
    this.priceAlertsManagerProvider = priceAlertsManagerProvider;
  }

  @Override
  public DeletePriceAlertConfirmationDialogViewModel get() {
    return newInstance(priceAlertsManagerProvider.get());
  }

  public static DeletePriceAlertConfirmationDialogViewModel_Factory create(
      Provider<PriceAlertsManager> priceAlertsManagerProvider) {
    return new DeletePriceAlertConfirmationDialogViewModel_Factory(priceAlertsManagerProvider);
  }

  public static DeletePriceAlertConfirmationDialogViewModel newInstance(
      PriceAlertsManager priceAlertsManager) {
    return new DeletePriceAlertConfirmationDialogViewModel(priceAlertsManager);
  }
}
