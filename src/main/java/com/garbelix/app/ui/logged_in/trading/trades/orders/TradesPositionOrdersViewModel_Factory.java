/*
 * Builds TradesPositionOrdersViewModel instances from providers of the order, subscription and
 * account managers. It stores the providers at construction and resolves them only when get()
 * runs, then passes the three values to newInstance, which alone calls the view model's
 * constructor.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.OrderManager;
import com.garbelix.app.managers.SubscribingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TradesPositionOrdersViewModel_Factory implements Factory<TradesPositionOrdersViewModel> {
  /**
   * Not checked for null here; a missing provider only surfaces as a NullPointerException when
   * get() is called.
   */
  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<SubscribingManager> subscribingManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TradesPositionOrdersViewModel_Factory(Provider<OrderManager> orderManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
    this.subscribingManagerProvider = subscribingManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TradesPositionOrdersViewModel get() {
    // Each call resolves the providers anew from left to right and yields a fresh view model; a
    // throwing provider stops the build before the constructor runs.
    return newInstance(orderManagerProvider.get(), subscribingManagerProvider.get(), accountManagerProvider.get());
  }

  public static TradesPositionOrdersViewModel_Factory create(
      Provider<OrderManager> orderManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new TradesPositionOrdersViewModel_Factory(orderManagerProvider, subscribingManagerProvider, accountManagerProvider);
  }

  public static TradesPositionOrdersViewModel newInstance(OrderManager orderManager,
      SubscribingManager subscribingManager, AccountManager accountManager) {
    return new TradesPositionOrdersViewModel(orderManager, subscribingManager, accountManager);
  }
}
