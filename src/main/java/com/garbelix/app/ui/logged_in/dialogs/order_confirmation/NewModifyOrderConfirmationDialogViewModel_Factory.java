/*
 * Builds the new/modify order-confirmation view model: the factory keeps SymbolManager and
 * AccountManager providers, and each get() pulls one of each and passes them to newInstance, which
 * calls the constructor.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewModifyOrderConfirmationDialogViewModel_Factory implements Factory<NewModifyOrderConfirmationDialogViewModel> {
  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public NewModifyOrderConfirmationDialogViewModel_Factory(
      Provider<SymbolManager> symbolManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.symbolManagerProvider = symbolManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public NewModifyOrderConfirmationDialogViewModel get() {
    // Arguments are fetched symbol first, then account, matching the constructor's parameter
    // order; no result is cached, so each call yields a fresh view model.
    return newInstance(symbolManagerProvider.get(), accountManagerProvider.get());
  }

  public static NewModifyOrderConfirmationDialogViewModel_Factory create(
      Provider<SymbolManager> symbolManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new NewModifyOrderConfirmationDialogViewModel_Factory(symbolManagerProvider, accountManagerProvider);
  }

  /**
   * Also usable directly when both managers are already at hand, bypassing the providers.
   */
  public static NewModifyOrderConfirmationDialogViewModel newInstance(
      SymbolManager symbolManager, AccountManager accountManager) {
    return new NewModifyOrderConfirmationDialogViewModel(symbolManager, accountManager);
  }
}
