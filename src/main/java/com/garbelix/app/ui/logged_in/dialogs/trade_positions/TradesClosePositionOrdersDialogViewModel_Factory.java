/*
 * Builds TradesClosePositionOrdersDialogViewModel instances for Dagger. Each get call pulls an
 * OrderManager from the held provider and passes it to newInstance. The static create wraps a
 * provider, and newInstance builds a view model directly from a manager the caller already has.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_positions;

import com.garbelix.app.managers.OrderManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TradesClosePositionOrdersDialogViewModel_Factory implements Factory<TradesClosePositionOrdersDialogViewModel> {
  /**
   * Read on every get call rather than once, so each view model gets whatever instance the
   * provider's own scoping yields.
   */
  private final Provider<OrderManager> orderManagerProvider;

  public TradesClosePositionOrdersDialogViewModel_Factory(
      Provider<OrderManager> orderManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
  }

  @Override
  public TradesClosePositionOrdersDialogViewModel get() {
    return newInstance(orderManagerProvider.get());
  }

  public static TradesClosePositionOrdersDialogViewModel_Factory create(
      Provider<OrderManager> orderManagerProvider) {
    return new TradesClosePositionOrdersDialogViewModel_Factory(orderManagerProvider);
  }

  public static TradesClosePositionOrdersDialogViewModel newInstance(OrderManager orderManager) {
    return new TradesClosePositionOrdersDialogViewModel(orderManager);
  }
}
