/*
 * Builds AboutUsViewModel instances for Dagger from providers of AccountManager and
 * WinLossPercentagesManager. get() resolves both providers when it is called and forwards the
 * results to newInstance, which invokes the constructor. create() wraps the two providers in a new
 * factory for wiring.
 */
package com.garbelix.app.ui.logged_in.account.about_us;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.WinLossPercentagesManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AboutUsViewModel_Factory implements Factory<AboutUsViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<WinLossPercentagesManager> winLossPercentagesManagerProvider;

  public AboutUsViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<WinLossPercentagesManager> winLossPercentagesManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.winLossPercentagesManagerProvider = winLossPercentagesManagerProvider;
  }

  @Override
  public AboutUsViewModel get() {
    // The account provider is queried before the win/loss provider, and every call yields a new
    // view model.
    return newInstance(accountManagerProvider.get(), winLossPercentagesManagerProvider.get());
  }

  public static AboutUsViewModel_Factory create(Provider<AccountManager> accountManagerProvider,
      Provider<WinLossPercentagesManager> winLossPercentagesManagerProvider) {
    return new AboutUsViewModel_Factory(accountManagerProvider, winLossPercentagesManagerProvider);
  }

  /**
   * Accepts concrete instances rather than providers, so callers can build the view model without
   * Dagger.
   */
  public static AboutUsViewModel newInstance(AccountManager accountManager,
      WinLossPercentagesManager winLossPercentagesManager) {
    return new AboutUsViewModel(accountManager, winLossPercentagesManager);
  }
}
