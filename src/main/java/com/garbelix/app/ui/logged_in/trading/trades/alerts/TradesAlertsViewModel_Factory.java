/*
 * Builds TradesAlertsViewModel instances for Dagger from a PriceAlertsManager and an
 * AccountManager. The factory keeps only their Providers. get() resolves both managers, price
 * alerts first, and passes them to newInstance. create() is the static way to construct the
 * factory.
 */
package com.garbelix.app.ui.logged_in.trading.trades.alerts;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.PriceAlertsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TradesAlertsViewModel_Factory implements Factory<TradesAlertsViewModel> {
  private final Provider<PriceAlertsManager> priceAlertsManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TradesAlertsViewModel_Factory(Provider<PriceAlertsManager> priceAlertsManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.priceAlertsManagerProvider = priceAlertsManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TradesAlertsViewModel get() {
    // Returns a fresh view model on every call, built from whatever the two Providers return at
    // that moment.
    return newInstance(priceAlertsManagerProvider.get(), accountManagerProvider.get());
  }

  public static TradesAlertsViewModel_Factory create(
      Provider<PriceAlertsManager> priceAlertsManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new TradesAlertsViewModel_Factory(priceAlertsManagerProvider, accountManagerProvider);
  }

  /**
   * Direct constructor route for callers that already hold both managers, bypassing the Providers.
   */
  public static TradesAlertsViewModel newInstance(PriceAlertsManager priceAlertsManager,
      AccountManager accountManager) {
    return new TradesAlertsViewModel(priceAlertsManager, accountManager);
  }
}
