/*
 * Creates MarketsViewModel objects for Dagger from six providers: markets, chart, account, symbol,
 * price alerts and IterableManager. The providers are set once in the constructor. Every get()
 * asks each one for a value and passes all six to newInstance, which calls the view model's
 * constructor, so a new view model is built on each call. Whether the managers themselves are
 * reused depends only on how the providers are scoped.
 */
package com.garbelix.app.ui.logged_in.markets;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ChartManager;
import com.garbelix.app.managers.IterableManager;
import com.garbelix.app.managers.MarketsManager;
import com.garbelix.app.managers.PriceAlertsManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MarketsViewModel_Factory implements Factory<MarketsViewModel> {
  // The six provider fields are assigned once here and read only in get().
  private final Provider<MarketsManager> marketsManagerProvider;

  private final Provider<ChartManager> chartManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<PriceAlertsManager> priceAlertsManagerProvider;

  private final Provider<IterableManager> iterableManagerProvider;

  public MarketsViewModel_Factory(Provider<MarketsManager> marketsManagerProvider,
      Provider<ChartManager> chartManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<PriceAlertsManager> priceAlertsManagerProvider,
      Provider<IterableManager> iterableManagerProvider) {
    this.marketsManagerProvider = marketsManagerProvider;
    this.chartManagerProvider = chartManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.symbolManagerProvider = symbolManagerProvider;
    this.priceAlertsManagerProvider = priceAlertsManagerProvider;
    this.iterableManagerProvider = iterableManagerProvider;
  }

  // Arguments follow the constructor order: markets, chart, account, symbol, price alerts,
  // iterable. Each parameter has a distinct type, so swapping two providers fails to compile
  // rather than passing the wrong manager.
  @Override
  public MarketsViewModel get() {
    return newInstance(marketsManagerProvider.get(), chartManagerProvider.get(), accountManagerProvider.get(), symbolManagerProvider.get(), priceAlertsManagerProvider.get(), iterableManagerProvider.get());
  }

  // Wraps the given providers without calling them. No manager is resolved until get().
  public static MarketsViewModel_Factory create(Provider<MarketsManager> marketsManagerProvider,
      Provider<ChartManager> chartManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<PriceAlertsManager> priceAlertsManagerProvider,
      Provider<IterableManager> iterableManagerProvider) {
    return new MarketsViewModel_Factory(marketsManagerProvider, chartManagerProvider, accountManagerProvider, symbolManagerProvider, priceAlertsManagerProvider, iterableManagerProvider);
  }

  // Builds the view model from managers that are already resolved, without going through any
  // provider.
  public static MarketsViewModel newInstance(MarketsManager marketsManager,
      ChartManager chartManager, AccountManager accountManager, SymbolManager symbolManager,
      PriceAlertsManager priceAlertsManager, IterableManager iterableManager) {
    return new MarketsViewModel(marketsManager, chartManager, accountManager, symbolManager, priceAlertsManager, iterableManager);
  }
}
