/*
 * Builds ZenviaTradingChatViewModel instances for Dagger from three stored providers:
 * AccountManager, OrderManager and ApplicationSettingsManager. get() asks each provider for one
 * value and passes the three values to newInstance, which only calls the constructor. create()
 * only wraps the providers, so no dependency is fetched until get() runs.
 */
package com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.OrderManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ZenviaTradingChatViewModel_Factory implements Factory<ZenviaTradingChatViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  public ZenviaTradingChatViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<OrderManager> orderManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.orderManagerProvider = orderManagerProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
  }

  @Override
  public ZenviaTradingChatViewModel get() {
    // Values are fetched in the constructor's parameter order. The three types all differ, so a
    // swapped argument would fail to compile.
    return newInstance(accountManagerProvider.get(), orderManagerProvider.get(), applicationSettingsManagerProvider.get());
  }

  public static ZenviaTradingChatViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider,
      Provider<OrderManager> orderManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    // No provider is read here. Dependencies are fetched later, each time get() is called.
    return new ZenviaTradingChatViewModel_Factory(accountManagerProvider, orderManagerProvider, applicationSettingsManagerProvider);
  }

  /**
   * Lets a caller that already holds the three managers build the view model directly, without any
   * providers.
   */
  public static ZenviaTradingChatViewModel newInstance(AccountManager accountManager,
      OrderManager orderManager, ApplicationSettingsManager applicationSettingsManager) {
    return new ZenviaTradingChatViewModel(accountManager, orderManager, applicationSettingsManager);
  }
}
