/*
 * Builds the pending-orders delete view model: an OrderManager provider is stored at construction,
 * and each get() pulls a manager and passes it through newInstance to the constructor.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_orders;

import com.garbelix.app.managers.OrderManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TradesDeletePendingOrdersViewModel_Factory implements Factory<TradesDeletePendingOrdersViewModel> {
  private final Provider<OrderManager> orderManagerProvider;

  public TradesDeletePendingOrdersViewModel_Factory(Provider<OrderManager> orderManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
  }

  @Override
  public TradesDeletePendingOrdersViewModel get() {
    // No caching: each call builds a new view model around whatever manager the provider returns.
    return newInstance(orderManagerProvider.get());
  }

  public static TradesDeletePendingOrdersViewModel_Factory create(
      Provider<OrderManager> orderManagerProvider) {
    return new TradesDeletePendingOrdersViewModel_Factory(orderManagerProvider);
  }

  public static TradesDeletePendingOrdersViewModel newInstance(OrderManager orderManager) {
    return new TradesDeletePendingOrdersViewModel(orderManager);
  }
}
