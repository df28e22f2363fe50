/*
 * Builds VerificationBottomSheetDialogViewModel instances for Dagger. Every get call takes an
 * AccountManager from the held provider and passes it to newInstance. The static create wraps a
 * provider, and newInstance constructs the view model from a manager the caller already has.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification;

import com.garbelix.app.managers.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerificationBottomSheetDialogViewModel_Factory implements Factory<VerificationBottomSheetDialogViewModel> {
  /**
   * Asked for a manager on each get call rather than once, so each view model gets whatever
   * instance the provider's scoping supplies.
   */
  private final Provider<AccountManager> accountManagerProvider;

  public VerificationBottomSheetDialogViewModel_Factory(
      Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public VerificationBottomSheetDialogViewModel get() {
    return newInstance(accountManagerProvider.get());
  }

  public static VerificationBottomSheetDialogViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider) {
    return new VerificationBottomSheetDialogViewModel_Factory(accountManagerProvider);
  }

  public static VerificationBottomSheetDialogViewModel newInstance(
      AccountManager accountManager) {
    return new VerificationBottomSheetDialogViewModel(accountManager);
  }
}
