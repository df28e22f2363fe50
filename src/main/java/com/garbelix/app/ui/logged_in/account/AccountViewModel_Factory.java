/*
 * Builds AccountViewModel instances for Dagger from three providers kept in final fields. get()
 * pulls an AccountManager, a MarketingManager and a WebClient from those providers at call time
 * and hands them to newInstance, which calls the constructor directly. The static create() is the
 * entry point for wiring the factory.
 */
package com.garbelix.app.ui.logged_in.account;

import com.garbelix.app.io.file_cache.account.WebClient;
import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.MarketingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MarketingManager> marketingManagerProvider;

  private final Provider<WebClient> webClientProvider;

  public AccountViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<MarketingManager> marketingManagerProvider, Provider<WebClient> webClientProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.marketingManagerProvider = marketingManagerProvider;
    this.webClientProvider = webClientProvider;
  }

  @Override
  public AccountViewModel get() {
    // Each call queries the three providers in argument order and constructs a new view model, so
    // this class caches nothing.
    return newInstance(accountManagerProvider.get(), marketingManagerProvider.get(), webClientProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<AccountManager> accountManagerProvider,
      Provider<MarketingManager> marketingManagerProvider, Provider<WebClient> webClientProvider) {
    return new AccountViewModel_Factory(accountManagerProvider, marketingManagerProvider, webClientProvider);
  }

  /**
   * Takes ready instances instead of providers and passes them unchanged to the constructor.
   */
  public static AccountViewModel newInstance(AccountManager accountManager,
      MarketingManager marketingManager, WebClient webClient) {
    return new AccountViewModel(accountManager, marketingManager, webClient);
  }
}
