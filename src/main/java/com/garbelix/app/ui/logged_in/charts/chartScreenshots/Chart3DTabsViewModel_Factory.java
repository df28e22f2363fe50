/*
 * Builds Chart3DTabsViewModel instances for Dagger. The factory keeps one provider per manager,
 * and each get() asks all three for a value and hands them to the view model's constructor through
 * newInstance. The static create wraps the constructor, and newInstance lets code that already
 * holds the managers skip the providers.
 */
package com.garbelix.app.ui.logged_in.charts.chartScreenshots;

import com.garbelix.app.managers.ChartManager;
import com.garbelix.app.managers.MarketsManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Chart3DTabsViewModel_Factory implements Factory<Chart3DTabsViewModel> {
  private final Provider<ChartManager> chartManagerProvider;

  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<MarketsManager> marketsManagerProvider;

  public Chart3DTabsViewModel_Factory(Provider<ChartManager> chartManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<MarketsManager> marketsManagerProvider) {
    this.chartManagerProvider = chartManagerProvider;
    this.symbolManagerProvider = symbolManagerProvider;
    this.marketsManagerProvider = marketsManagerProvider;
  }

  @Override
  public Chart3DTabsViewModel get() {
    // Providers are asked in constructor argument order: chart, symbol, then markets. Each call
    // builds a new view model, and whether the managers are shared is up to the providers.
    return newInstance(chartManagerProvider.get(), symbolManagerProvider.get(), marketsManagerProvider.get());
  }

  public static Chart3DTabsViewModel_Factory create(Provider<ChartManager> chartManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<MarketsManager> marketsManagerProvider) {
    return new Chart3DTabsViewModel_Factory(chartManagerProvider, symbolManagerProvider, marketsManagerProvider);
  }

  /**
   * Shared by get() and direct callers, so this is the one place the view model is constructed.
   */
  public static Chart3DTabsViewModel newInstance(ChartManager chartManager,
      SymbolManager symbolManager, MarketsManager marketsManager) {
    return new Chart3DTabsViewModel(chartManager, symbolManager, marketsManager);
  }
}
