/*
 * Builds TradingViewTradingChartViewModel instances for Dagger. The factory holds providers for
 * the symbol, account and chart managers. Each get() pulls one value from every provider and
 * passes the three to the constructor through newInstance. The static create wraps the
 * constructor, and newInstance lets callers that already have the managers build the view model
 * directly.
 */
package com.garbelix.app.ui.logged_in.charts.trading;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ChartManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TradingViewTradingChartViewModel_Factory implements Factory<TradingViewTradingChartViewModel> {
  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ChartManager> chartManagerProvider;

  public TradingViewTradingChartViewModel_Factory(Provider<SymbolManager> symbolManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ChartManager> chartManagerProvider) {
    this.symbolManagerProvider = symbolManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.chartManagerProvider = chartManagerProvider;
  }

  @Override
  public TradingViewTradingChartViewModel get() {
    // Providers are asked in constructor argument order: symbol, account, then chart. Each call
    // constructs a fresh view model, and whether the managers are shared depends on the providers.
    return newInstance(symbolManagerProvider.get(), accountManagerProvider.get(), chartManagerProvider.get());
  }

  public static TradingViewTradingChartViewModel_Factory create(
      Provider<SymbolManager> symbolManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ChartManager> chartManagerProvider) {
    return new TradingViewTradingChartViewModel_Factory(symbolManagerProvider, accountManagerProvider, chartManagerProvider);
  }

  /**
   * This is the single construction point, used both by get() and by direct callers.
   */
  public static TradingViewTradingChartViewModel newInstance(SymbolManager symbolManager,
      AccountManager accountManager, ChartManager chartManager) {
    return new TradingViewTradingChartViewModel(symbolManager, accountManager, chartManager);
  }
}
