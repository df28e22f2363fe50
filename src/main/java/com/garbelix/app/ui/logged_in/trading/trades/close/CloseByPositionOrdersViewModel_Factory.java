/*
 * Builds CloseByPositionOrdersViewModel instances for Dagger from order, streaming, subscribing
 * and account managers. Only the four Providers are stored at construction. get() pulls one
 * instance from each Provider and forwards them to newInstance, which calls the view model
 * constructor. create() is the static way to obtain the factory, taking the Providers in
 * constructor order.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.LightStreamerManager;
import com.garbelix.app.managers.OrderManager;
import com.garbelix.app.managers.SubscribingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CloseByPositionOrdersViewModel_Factory implements Factory<CloseByPositionOrdersViewModel> {
  /**
   * Providers, not managers, are kept, so resolution waits until a view model is actually
   * requested.
   */
  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<LightStreamerManager> lightStreamerManagerProvider;

  private final Provider<SubscribingManager> subscribingManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public CloseByPositionOrdersViewModel_Factory(Provider<OrderManager> orderManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
    this.lightStreamerManagerProvider = lightStreamerManagerProvider;
    this.subscribingManagerProvider = subscribingManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public CloseByPositionOrdersViewModel get() {
    // Arguments follow the constructor's order: order, light streamer, subscribing, then account
    // manager. All four types differ, so a mismatch would not compile.
    return newInstance(orderManagerProvider.get(), lightStreamerManagerProvider.get(), subscribingManagerProvider.get(), accountManagerProvider.get());
  }

  public static CloseByPositionOrdersViewModel_Factory create(
      Provider<OrderManager> orderManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new CloseByPositionOrdersViewModel_Factory(orderManagerProvider, lightStreamerManagerProvider, subscribingManagerProvider, accountManagerProvider);
  }

  /**
   * Lets callers with ready managers build the view model without going through Providers.
   */
  public static CloseByPositionOrdersViewModel newInstance(OrderManager orderManager,
      LightStreamerManager lightStreamerManager, SubscribingManager subscribingManager,
      AccountManager accountManager) {
    return new CloseByPositionOrdersViewModel(orderManager, lightStreamerManager, subscribingManager, accountManager);
  }
}
