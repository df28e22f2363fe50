/*
 * Builds SettingsViewModel instances for Dagger from an application settings manager, an account
 * manager and an order manager, each taken from a stored provider. get() resolves all three
 * providers on every call and passes them to newInstance, which calls the constructor, so each
 * get() yields a new view model.
 */
package com.garbelix.app.ui.logged_in.account.settings;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.OrderManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<OrderManager> orderManagerProvider;

  public SettingsViewModel_Factory(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<OrderManager> orderManagerProvider) {
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.orderManagerProvider = orderManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The providers are queried in argument order, one get() each, every time a view model is
    // requested; if any of them throws, no view model is built.
    return newInstance(applicationSettingsManagerProvider.get(), accountManagerProvider.get(), orderManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<OrderManager> orderManagerProvider) {
    return new SettingsViewModel_Factory(applicationSettingsManagerProvider, accountManagerProvider, orderManagerProvider);
  }

  /**
   * Static so that code already holding the three managers can build the view model without
   * providers.
   */
  public static SettingsViewModel newInstance(
      ApplicationSettingsManager applicationSettingsManager, AccountManager accountManager,
      OrderManager orderManager) {
    return new SettingsViewModel(applicationSettingsManager, accountManager, orderManager);
  }
}
