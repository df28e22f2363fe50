/*
 * Produces SymbolInformationViewModel instances for Dagger from a SymbolManager provider and an
 * AccountManager provider. get() resolves the symbol manager first, then the account manager, and
 * passes both to newInstance, so a new view model is constructed on every call.
 */
package com.garbelix.app.ui.logged_in.markets.symbol_information;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SymbolInformationViewModel_Factory implements Factory<SymbolInformationViewModel> {
  // Both provider fields are assigned once in the constructor and never replaced.
  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public SymbolInformationViewModel_Factory(Provider<SymbolManager> symbolManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.symbolManagerProvider = symbolManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public SymbolInformationViewModel get() {
    return newInstance(symbolManagerProvider.get(), accountManagerProvider.get());
  }

  // Only stores the two providers. Nothing is resolved until get().
  public static SymbolInformationViewModel_Factory create(
      Provider<SymbolManager> symbolManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new SymbolInformationViewModel_Factory(symbolManagerProvider, accountManagerProvider);
  }

  // Calls the constructor directly, for callers that already hold both managers.
  public static SymbolInformationViewModel newInstance(SymbolManager symbolManager,
      AccountManager accountManager) {
    return new SymbolInformationViewModel(symbolManager, accountManager);
  }
}
