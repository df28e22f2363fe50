/*
 * Supplies TradesHistoryViewModel instances to Dagger from a single HistoryManager provider. Each
 * get call resolves the provider and hands the manager to newInstance, which calls the constructor
 * directly.
 */
package com.garbelix.app.ui.logged_in.trading.trades.history;

import com.garbelix.app.managers.HistoryManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TradesHistoryViewModel_Factory implements Factory<TradesHistoryViewModel> {
  private final Provider<HistoryManager> historyManagerProvider;

  public TradesHistoryViewModel_Factory(Provider<HistoryManager> historyManagerProvider) {
    this.historyManagerProvider = historyManagerProvider;
  }

  @Override
  public TradesHistoryViewModel get() {
    // The provider is resolved on every call, so the manager's own scope decides whether view
    // models share it.
    return newInstance(historyManagerProvider.get());
  }

  public static TradesHistoryViewModel_Factory create(
      Provider<HistoryManager> historyManagerProvider) {
    return new TradesHistoryViewModel_Factory(historyManagerProvider);
  }

  // Lets callers that already hold a HistoryManager build the view model without going through a
  // Provider.
  public static TradesHistoryViewModel newInstance(HistoryManager historyManager) {
    return new TradesHistoryViewModel(historyManager);
  }
}
