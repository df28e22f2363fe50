/*
 * Builds the market view selection view model from two providers, one for AccountManager and one
 * for MarketsManager. create and the constructor only store them; each get pulls one of each and
 * hands them to newInstance, which passes them to the view model's constructor in that same order.
 */
package com.garbelix.app.ui.logged_in.dialogs.market_view_selection;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.MarketsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MarketViewSelectionBottomSheetDialogViewModel_Factory implements Factory<MarketViewSelectionBottomSheetDialogViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MarketsManager> marketsManagerProvider;

  public MarketViewSelectionBottomSheetDialogViewModel_Factory(
      Provider<AccountManager> accountManagerProvider,
      Provider<MarketsManager> marketsManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.marketsManagerProvider = marketsManagerProvider;
  }

  @Override
  public MarketViewSelectionBottomSheetDialogViewModel get() {
    // Reads the account provider first, then the markets provider, on every call, and returns a
    // new view model each time.
    return newInstance(accountManagerProvider.get(), marketsManagerProvider.get());
  }

  /**
   * Static entry point used when wiring the graph; equivalent to calling the public constructor.
   */
  public static MarketViewSelectionBottomSheetDialogViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider,
      Provider<MarketsManager> marketsManagerProvider) {
    return new MarketViewSelectionBottomSheetDialogViewModel_Factory(accountManagerProvider, marketsManagerProvider);
  }

  public static MarketViewSelectionBottomSheetDialogViewModel newInstance(
      AccountManager accountManager, MarketsManager marketsManager) {
    return new MarketViewSelectionBottomSheetDialogViewModel(accountManager, marketsManager);
  }
}
