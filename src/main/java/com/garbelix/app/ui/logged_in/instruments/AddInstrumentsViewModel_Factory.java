/*
 * Builds AddInstrumentsViewModel instances for Dagger from three manager providers that are fixed
 * at construction. Each get() pulls a value from every provider and hands them to newInstance, so
 * whether the managers are shared depends on how those providers are scoped.
 */
package com.garbelix.app.ui.logged_in.instruments;

import com.garbelix.app.managers.MarketsManager;
import com.garbelix.app.managers.OrderManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddInstrumentsViewModel_Factory implements Factory<AddInstrumentsViewModel> {
  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<MarketsManager> marketsManagerProvider;

  private final Provider<OrderManager> orderManagerProvider;

  public AddInstrumentsViewModel_Factory(Provider<SymbolManager> symbolManagerProvider,
      Provider<MarketsManager> marketsManagerProvider,
      Provider<OrderManager> orderManagerProvider) {
    this.symbolManagerProvider = symbolManagerProvider;
    this.marketsManagerProvider = marketsManagerProvider;
    this.orderManagerProvider = orderManagerProvider;
  }

  // The providers are read in the constructor's argument order: symbol, markets, then order
  // manager.
  @Override
  public AddInstrumentsViewModel get() {
    return newInstance(symbolManagerProvider.get(), marketsManagerProvider.get(), orderManagerProvider.get());
  }

  // Only stores the providers. No manager is obtained until get() runs.
  public static AddInstrumentsViewModel_Factory create(
      Provider<SymbolManager> symbolManagerProvider,
      Provider<MarketsManager> marketsManagerProvider,
      Provider<OrderManager> orderManagerProvider) {
    return new AddInstrumentsViewModel_Factory(symbolManagerProvider, marketsManagerProvider, orderManagerProvider);
  }

  // Calls the constructor directly, for callers that already hold all three managers.
  public static AddInstrumentsViewModel newInstance(SymbolManager symbolManager,
      MarketsManager marketsManager, OrderManager orderManager) {
    return new AddInstrumentsViewModel(symbolManager, marketsManager, orderManager);
  }
}
