/*
 * Builds TradingViewTradingChartDialogViewModel instances for Dagger. The factory keeps providers
 * for the symbol, account and chart managers, and each get() takes one value from each provider
 * and passes them through newInstance to the constructor. The static create wraps the constructor,
 * while newInstance serves callers that already have the managers in hand.
 */
package com.garbelix.app.ui.logged_in.charts.trading;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ChartManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TradingViewTradingChartDialogViewModel_Factory implements Factory<TradingViewTradingChartDialogViewModel> {
  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ChartManager> chartManagerProvider;

  public TradingViewTradingChartDialogViewModel_Factory(
      Provider<SymbolManager> symbolManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ChartManager> chartManagerProvider) {
    this.symbolManagerProvider = symbolManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.chartManagerProvider = chartManagerProvider;
  }

  @Override
  public TradingViewTradingChartDialogViewModel get() {
    // Providers are asked in constructor argument order: symbol, account, then chart. Swapping the
    // order here would hand the constructor the wrong manager types at compile time. Every call
    // yields a new view model.
    return newInstance(symbolManagerProvider.get(), accountManagerProvider.get(), chartManagerProvider.get());
  }

  public static TradingViewTradingChartDialogViewModel_Factory create(
      Provider<SymbolManager> symbolManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ChartManager> chartManagerProvider) {
    return new TradingViewTradingChartDialogViewModel_Factory(symbolManagerProvider, accountManagerProvider, chartManagerProvider);
  }

  /**
   * Both get() and outside callers construct the view model only through this method.
   */
  public static TradingViewTradingChartDialogViewModel newInstance(SymbolManager symbolManager,
      AccountManager accountManager, ChartManager chartManager) {
    return new TradingViewTradingChartDialogViewModel(symbolManager, accountManager, chartManager);
  }
}
