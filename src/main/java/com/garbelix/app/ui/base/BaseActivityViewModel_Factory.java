/*
 * Builds BaseActivityViewModel instances for Dagger from three providers stored at construction.
 * Each get() call reads every provider once, in a fixed order (connection, then account, then
 * settings), and passes the values to newInstance, which calls the view model constructor
 * directly. create is a static way to build the factory from the same three providers. newInstance
 * needs no providers and can be called with ready-made managers.
 */
package com.garbelix.app.ui.base;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseActivityViewModel_Factory implements Factory<BaseActivityViewModel> {
  // The providers are stored rather than their values, so the managers are looked up again on
  // every get() call.
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  public BaseActivityViewModel_Factory(Provider<ConnectionManager> connectionManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
  }

  @Override
  public BaseActivityViewModel get() {
    // Every call returns a new view model. Whether the managers it receives are shared or fresh
    // depends on how the providers behave, not on this factory.
    return newInstance(connectionManagerProvider.get(), accountManagerProvider.get(), applicationSettingsManagerProvider.get());
  }

  public static BaseActivityViewModel_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    return new BaseActivityViewModel_Factory(connectionManagerProvider, accountManagerProvider, applicationSettingsManagerProvider);
  }

  // The argument order matches the BaseActivityViewModel constructor. Nothing here checks for
  // null, so a null manager goes straight into the view model.
  public static BaseActivityViewModel newInstance(ConnectionManager connectionManager,
      AccountManager accountManager, ApplicationSettingsManager applicationSettingsManager) {
    return new BaseActivityViewModel(connectionManager, accountManager, applicationSettingsManager);
  }
}
