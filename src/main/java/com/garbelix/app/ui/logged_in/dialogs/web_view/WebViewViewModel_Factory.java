/*
 * Builds WebViewViewModel instances for Dagger from two stored providers, one for WebClient and
 * one for AccountManager. Each get() asks both providers for a value and passes them to
 * newInstance, which only calls the constructor.
 */
package com.garbelix.app.ui.logged_in.dialogs.web_view;

import com.garbelix.app.io.file_cache.account.WebClient;
import com.garbelix.app.managers.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WebViewViewModel_Factory implements Factory<WebViewViewModel> {
  private final Provider<WebClient> webClientProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public WebViewViewModel_Factory(Provider<WebClient> webClientProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.webClientProvider = webClientProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public WebViewViewModel get() {
    // Providers are read on every call, so whether the view model gets a shared or a new
    // dependency depends on each provider.
    return newInstance(webClientProvider.get(), accountManagerProvider.get());
  }

  public static WebViewViewModel_Factory create(Provider<WebClient> webClientProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new WebViewViewModel_Factory(webClientProvider, accountManagerProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the view model without any providers.
   */
  public static WebViewViewModel newInstance(WebClient webClient,
      AccountManager accountManager) {
    return new WebViewViewModel(webClient, accountManager);
  }
}
