/*
 * Builds AddFundsDialogViewModel instances for Dagger. The factory keeps an AccountManager
 * provider, and each get() asks that provider for a manager and passes it to newInstance, which
 * calls the view model's constructor.
 */
package com.garbelix.app.ui.logged_in.dialogs.add_funds;

import com.garbelix.app.managers.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddFundsDialogViewModel_Factory implements Factory<AddFundsDialogViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  public AddFundsDialogViewModel_Factory(Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public AddFundsDialogViewModel get() {
    // The provider is asked again on every call and newInstance always uses new, so each get()
    // returns a separate view model.
    return newInstance(accountManagerProvider.get());
  }

  public static AddFundsDialogViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider) {
    return new AddFundsDialogViewModel_Factory(accountManagerProvider);
  }

  public static AddFundsDialogViewModel newInstance(AccountManager accountManager) {
    return new AddFundsDialogViewModel(accountManager);
  }
}
