/*
 * Builds TradesPendingOrdersViewModel instances from providers of the order, subscription and
 * account managers. The providers are stored at construction and only asked for values inside
 * get(), which hands the three values to newInstance, the one place that calls the view model's
 * constructor.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.OrderManager;
import com.garbelix.app.managers.SubscribingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TradesPendingOrdersViewModel_Factory implements Factory<TradesPendingOrdersViewModel> {
  /**
   * Stays unread until get() runs; a null provider gets past the constructor unnoticed and only
   * fails with a NullPointerException at get().
   */
  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<SubscribingManager> subscribingManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TradesPendingOrdersViewModel_Factory(Provider<OrderManager> orderManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
    this.subscribingManagerProvider = subscribingManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TradesPendingOrdersViewModel get() {
    // Every call asks each provider again, left to right, and returns a new view model; if one
    // provider throws, no view model is built.
    return newInstance(orderManagerProvider.get(), subscribingManagerProvider.get(), accountManagerProvider.get());
  }

  public static TradesPendingOrdersViewModel_Factory create(
      Provider<OrderManager> orderManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new TradesPendingOrdersViewModel_Factory(orderManagerProvider, subscribingManagerProvider, accountManagerProvider);
  }

  public static TradesPendingOrdersViewModel newInstance(OrderManager orderManager,
      SubscribingManager subscribingManager, AccountManager accountManager) {
    return new TradesPendingOrdersViewModel(orderManager, subscribingManager, accountManager);
  }
}
