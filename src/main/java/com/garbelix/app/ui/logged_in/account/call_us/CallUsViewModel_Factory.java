/*
 * Builds CallUsViewModel instances for Dagger from a single AccountManager provider. get()
 * resolves the provider at call time and passes the manager to newInstance, which calls the
 * constructor.
 */
package com.garbelix.app.ui.logged_in.account.call_us;

import com.garbelix.app.managers.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallUsViewModel_Factory implements Factory<CallUsViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  public CallUsViewModel_Factory(Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public CallUsViewModel get() {
    // Every call produces a new view model, and nothing is cached in this factory.
    return newInstance(accountManagerProvider.get());
  }

  public static CallUsViewModel_Factory create(Provider<AccountManager> accountManagerProvider) {
    return new CallUsViewModel_Factory(accountManagerProvider);
  }

  public static CallUsViewModel newInstance(AccountManager accountManager) {
    return new CallUsViewModel(accountManager);
  }
}
