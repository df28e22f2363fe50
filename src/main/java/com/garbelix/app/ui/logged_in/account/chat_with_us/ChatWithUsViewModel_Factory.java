/*
 * Builds ChatWithUsViewModel instances for Dagger from providers of AccountManager and
 * ApplicationSettingsManager. get() resolves both providers when it is called and forwards the
 * results to newInstance, which invokes the constructor. create() wraps the two providers in a new
 * factory for wiring.
 */
package com.garbelix.app.ui.logged_in.account.chat_with_us;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ApplicationSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatWithUsViewModel_Factory implements Factory<ChatWithUsViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  public ChatWithUsViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
  }

  @Override
  public ChatWithUsViewModel get() {
    // The account provider is queried before the settings provider, and every call returns a new
    // view model instead of a cached one.
    return newInstance(accountManagerProvider.get(), applicationSettingsManagerProvider.get());
  }

  public static ChatWithUsViewModel_Factory create(Provider<AccountManager> accountManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    return new ChatWithUsViewModel_Factory(accountManagerProvider, applicationSettingsManagerProvider);
  }

  /**
   * Accepts concrete instances rather than providers, so the view model can be built without
   * Dagger.
   */
  public static ChatWithUsViewModel newInstance(AccountManager accountManager,
      ApplicationSettingsManager applicationSettingsManager) {
    return new ChatWithUsViewModel(accountManager, applicationSettingsManager);
  }
}
