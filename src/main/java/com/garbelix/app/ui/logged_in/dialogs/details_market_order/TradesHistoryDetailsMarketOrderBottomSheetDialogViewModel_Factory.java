/*
 * Builds the trades history details dialog view model for the Dagger graph: create wraps a
 * provider of HistoryManager, and each get call pulls a manager from it and hands it to
 * newInstance, which calls the constructor. newInstance can also be called directly when a manager
 * is already at hand.
 */
package com.garbelix.app.ui.logged_in.dialogs.details_market_order;

import com.garbelix.app.managers.HistoryManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_Factory implements Factory<TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel> {
  private final Provider<HistoryManager> historyManagerProvider;

  public TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_Factory(
      Provider<HistoryManager> historyManagerProvider) {
    this.historyManagerProvider = historyManagerProvider;
  }

  @Override
  public TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel get() {
    // Asks the provider again on every call and builds a new view model each time, so whether the
    // manager is shared depends on how the provider itself is scoped.
    return newInstance(historyManagerProvider.get());
  }

  public static TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_Factory create(
      Provider<HistoryManager> historyManagerProvider) {
    return new TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_Factory(historyManagerProvider);
  }

  public static TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel newInstance(
      HistoryManager historyManager) {
    return new TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel(historyManager);
  }
}
