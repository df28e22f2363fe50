/*
 * Builds BaseSettingsViewModel instances for Dagger from a single account manager provider. get()
 * resolves the provider on every call and passes the result to newInstance, which invokes the
 * constructor, so each call returns a new view model. create and the constructor only store the
 * provider.
 */
package com.garbelix.app.ui.logged_in.account.settings.base;

import com.garbelix.app.managers.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BaseSettingsViewModel_Factory implements Factory<BaseSettingsViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  public BaseSettingsViewModel_Factory(Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public BaseSettingsViewModel get() {
    return newInstance(accountManagerProvider.get());
  }

  public static BaseSettingsViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider) {
    return new BaseSettingsViewModel_Factory(accountManagerProvider);
  }

  public static BaseSettingsViewModel newInstance(AccountManager accountManager) {
    return new BaseSettingsViewModel(accountManager);
  }
}
