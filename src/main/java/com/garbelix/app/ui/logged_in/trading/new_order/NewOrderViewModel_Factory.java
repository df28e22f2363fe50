/*
 * Builds NewOrderViewModel instances for Dagger from seven manager dependencies. The constructor
 * only stores one Provider per manager, and nothing is resolved until get() runs. get() asks each
 * Provider for an instance in constructor order and passes the results to newInstance. create() is
 * the static entry point that wires the Providers in. newInstance is the direct constructor call,
 * usable with plain managers.
 */
package com.garbelix.app.ui.logged_in.trading.new_order;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ChartManager;
import com.garbelix.app.managers.LightStreamerManager;
import com.garbelix.app.managers.OrderManager;
import com.garbelix.app.managers.PriceAlertsManager;
import com.garbelix.app.managers.SubscribingManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewOrderViewModel_Factory implements Factory<NewOrderViewModel> {
  /**
   * Providers are kept instead of managers, so each manager is resolved when a view model is
   * requested, not when the factory is built.
   */
  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ChartManager> chartManagerProvider;

  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<LightStreamerManager> lightStreamerManagerProvider;

  private final Provider<SubscribingManager> subscribingManagerProvider;

  private final Provider<PriceAlertsManager> priceAlertsManagerProvider;

  public NewOrderViewModel_Factory(Provider<OrderManager> orderManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<ChartManager> chartManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<PriceAlertsManager> priceAlertsManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.chartManagerProvider = chartManagerProvider;
    this.symbolManagerProvider = symbolManagerProvider;
    this.lightStreamerManagerProvider = lightStreamerManagerProvider;
    this.subscribingManagerProvider = subscribingManagerProvider;
    this.priceAlertsManagerProvider = priceAlertsManagerProvider;
  }

  @Override
  public NewOrderViewModel get() {
    // Each call asks every Provider afresh and returns a new view model. Whether the managers are
    // shared between calls depends on how their Providers are scoped. Argument order must match
    // NewOrderViewModel's constructor, and the seven distinct parameter types make a mismatch fail
    // to compile.
    return newInstance(orderManagerProvider.get(), accountManagerProvider.get(), chartManagerProvider.get(), symbolManagerProvider.get(), lightStreamerManagerProvider.get(), subscribingManagerProvider.get(), priceAlertsManagerProvider.get());
  }

  public static NewOrderViewModel_Factory create(Provider<OrderManager> orderManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<ChartManager> chartManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<LightStreamerManager> lightStreamerManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider,
      Provider<PriceAlertsManager> priceAlertsManagerProvider) {
    return new NewOrderViewModel_Factory(orderManagerProvider, accountManagerProvider, chartManagerProvider, symbolManagerProvider, lightStreamerManagerProvider, subscribingManagerProvider, priceAlertsManagerProvider);
  }

  /**
   * Static, so callers that already hold the seven managers can build the view model without
   * Providers or a factory instance.
   */
  public static NewOrderViewModel newInstance(OrderManager orderManager,
      AccountManager accountManager, ChartManager chartManager, SymbolManager symbolManager,
      LightStreamerManager lightStreamerManager, SubscribingManager subscribingManager,
      PriceAlertsManager priceAlertsManager) {
    return new NewOrderViewModel(orderManager, accountManager, chartManager, symbolManager, lightStreamerManager, subscribingManager, priceAlertsManager);
  }
}
