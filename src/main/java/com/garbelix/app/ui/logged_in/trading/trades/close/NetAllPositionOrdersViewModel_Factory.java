/*
 * Supplies NetAllPositionOrdersViewModel instances to Dagger by holding one Provider for each
 * constructor dependency. create wraps the four providers in a factory. Each get call asks every
 * provider for a value and passes the values to newInstance, which calls the view model
 * constructor directly. Arguments go in the order the constructor takes them: order,
 * LightStreamer, subscribing, then account manager.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.LightStreamerManager;
import com.garbelix.app.managers.OrderManager;
import com.garbelix.app.managers.SubscribingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetAllPositionOrdersViewModel_Factory implements Factory<NetAllPositionOrdersViewModel> {
  // Providers are kept instead of resolved managers so that each get call resolves them again;
  // whether that gives a shared or a new manager depends on how each manager is scoped.
  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<LightStreamerManager> lightStreamerManagerProvider;

  private final Provider<SubscribingManager> subscribingManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public NetAllPositionOrdersViewModel_Factory(Provider<OrderManager> orderManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
    this.lightStreamerManagerProvider = lightStreamerManagerProvider;
    this.subscribingManagerProvider = subscribingManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public NetAllPositionOrdersViewModel get() {
    // Providers are resolved left to right, so any work done while creating a manager happens in
    // this order.
    return newInstance(orderManagerProvider.get(), lightStreamerManagerProvider.get(), subscribingManagerProvider.get(), accountManagerProvider.get());
  }

  // Public static entry point; it only stores the providers and resolves none of them until get
  // runs.
  public static NetAllPositionOrdersViewModel_Factory create(
      Provider<OrderManager> orderManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new NetAllPositionOrdersViewModel_Factory(orderManagerProvider, lightStreamerManagerProvider, subscribingManagerProvider, accountManagerProvider);
  }

  // Static so that code already holding the four managers can build the view model without
  // providers; no argument is checked for null here.
  public static NetAllPositionOrdersViewModel newInstance(OrderManager orderManager,
      LightStreamerManager lightStreamerManager, SubscribingManager subscribingManager,
      AccountManager accountManager) {
    return new NetAllPositionOrdersViewModel(orderManager, lightStreamerManager, subscribingManager, accountManager);
  }
}
