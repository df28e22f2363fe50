/*
 * Builds MainActivityViewModel instances from six providers, one for each constructor argument.
 * create wraps the providers in a factory. get asks each provider for a value in constructor order
 * and passes the values to newInstance, which calls the constructor directly. Only the providers
 * are kept, so each get call returns a new view model, while whether the dependencies are shared
 * depends on the providers.
 */
package com.garbelix.app.ui.main;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.IterableManager;
import com.garbelix.app.managers.LogManager;
import com.garbelix.app.managers.MarketingManager;
import com.garbelix.app.managers.SymbolManager;
import com.garbelix.app.managers.WinLossPercentagesManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<LogManager> logManagerProvider;

  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<IterableManager> iterableManagerProvider;

  private final Provider<WinLossPercentagesManager> winLossPercentagesManagerProvider;

  private final Provider<MarketingManager> marketingManagerProvider;

  /**
   * Only stores the providers; none of them is called until get runs, and no null checks are made
   * here.
   */
  public MainActivityViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<LogManager> logManagerProvider, Provider<SymbolManager> symbolManagerProvider,
      Provider<IterableManager> iterableManagerProvider,
      Provider<WinLossPercentagesManager> winLossPercentagesManagerProvider,
      Provider<MarketingManager> marketingManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.logManagerProvider = logManagerProvider;
    this.symbolManagerProvider = symbolManagerProvider;
    this.iterableManagerProvider = iterableManagerProvider;
    this.winLossPercentagesManagerProvider = winLossPercentagesManagerProvider;
    this.marketingManagerProvider = marketingManagerProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // Arguments are evaluated left to right, so the account provider is asked first and the
    // marketing provider last. A provider that throws stops the providers after it, and no view
    // model is built.
    return newInstance(accountManagerProvider.get(), logManagerProvider.get(), symbolManagerProvider.get(), iterableManagerProvider.get(), winLossPercentagesManagerProvider.get(), marketingManagerProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider, Provider<LogManager> logManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<IterableManager> iterableManagerProvider,
      Provider<WinLossPercentagesManager> winLossPercentagesManagerProvider,
      Provider<MarketingManager> marketingManagerProvider) {
    return new MainActivityViewModel_Factory(accountManagerProvider, logManagerProvider, symbolManagerProvider, iterableManagerProvider, winLossPercentagesManagerProvider, marketingManagerProvider);
  }

  /**
   * Direct construction for callers that already hold the six dependencies. All parameter types
   * differ, so a mismatch with the constructor's parameter order fails to compile.
   */
  public static MainActivityViewModel newInstance(AccountManager accountManager,
      LogManager logManager, SymbolManager symbolManager, IterableManager iterableManager,
      WinLossPercentagesManager winLossPercentagesManager, MarketingManager marketingManager) {
    return new MainActivityViewModel(accountManager, logManager, symbolManager, iterableManager, winLossPercentagesManager, marketingManager);
  }
}
