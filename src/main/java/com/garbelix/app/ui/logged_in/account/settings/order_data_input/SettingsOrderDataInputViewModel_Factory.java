/*
 * Supplies SettingsOrderDataInputViewModel instances to Dagger. get() reads the stored
 * AccountManager provider and passes the result to newInstance, which calls the ViewModel
 * constructor; create only wraps the constructor.
 */
package com.garbelix.app.ui.logged_in.account.settings.order_data_input;

import com.garbelix.app.managers.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsOrderDataInputViewModel_Factory implements Factory<SettingsOrderDataInputViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  public SettingsOrderDataInputViewModel_Factory(
      Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public SettingsOrderDataInputViewModel get() {
    // The provider is queried on each call, so every get() builds a new ViewModel around whatever
    // AccountManager the provider returns.
    return newInstance(accountManagerProvider.get());
  }

  public static SettingsOrderDataInputViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider) {
    return new SettingsOrderDataInputViewModel_Factory(accountManagerProvider);
  }

  public static SettingsOrderDataInputViewModel newInstance(AccountManager accountManager) {
    return new SettingsOrderDataInputViewModel(accountManager);
  }
}
