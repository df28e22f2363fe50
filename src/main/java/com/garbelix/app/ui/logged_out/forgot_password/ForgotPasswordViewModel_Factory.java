/*
 * Builds ForgotPasswordViewModel instances for Dagger. The factory keeps providers for the account
 * manager and the web client. Each get() takes one value from each provider and passes both, in
 * constructor order, to newInstance.
 */
package com.garbelix.app.ui.logged_out.forgot_password;

import com.garbelix.app.io.file_cache.account.WebClient;
import com.garbelix.app.managers.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<WebClient> webClientProvider;

  public ForgotPasswordViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<WebClient> webClientProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.webClientProvider = webClientProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // The providers are queried on every call, so whether two view models share a manager depends
    // on how each provider is scoped.
    return newInstance(accountManagerProvider.get(), webClientProvider.get());
  }

  public static ForgotPasswordViewModel_Factory create(Provider<AccountManager> accountManagerProvider,
      Provider<WebClient> webClientProvider) {
    return new ForgotPasswordViewModel_Factory(accountManagerProvider, webClientProvider);
  }

  /**
   * Static path that skips the providers: it forwards already resolved dependencies straight to
   * the constructor.
   */
  public static ForgotPasswordViewModel newInstance(AccountManager accountManager,
      WebClient webClient) {
    return new ForgotPasswordViewModel(accountManager, webClient);
  }
}
