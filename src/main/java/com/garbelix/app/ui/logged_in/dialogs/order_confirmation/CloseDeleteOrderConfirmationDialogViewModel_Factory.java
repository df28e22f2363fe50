/*
 * Builds the close/delete order-confirmation view model: the factory keeps an OrderManager
 * provider, and each get() pulls a manager from it and hands it to newInstance, which calls the
 * constructor.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation;

import com.garbelix.app.managers.OrderManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CloseDeleteOrderConfirmationDialogViewModel_Factory implements Factory<CloseDeleteOrderConfirmationDialogViewModel> {
  private final Provider<OrderManager> orderManagerProvider;

  public CloseDeleteOrderConfirmationDialogViewModel_Factory(
      Provider<OrderManager> orderManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
  }

  @Override
  public CloseDeleteOrderConfirmationDialogViewModel get() {
    // Nothing is cached here, so every call builds a new view model with whatever the provider
    // returns at that moment.
    return newInstance(orderManagerProvider.get());
  }

  public static CloseDeleteOrderConfirmationDialogViewModel_Factory create(
      Provider<OrderManager> orderManagerProvider) {
    return new CloseDeleteOrderConfirmationDialogViewModel_Factory(orderManagerProvider);
  }

  public static CloseDeleteOrderConfirmationDialogViewModel newInstance(
      OrderManager orderManager) {
    return new CloseDeleteOrderConfirmationDialogViewModel(orderManager);
  }
}
