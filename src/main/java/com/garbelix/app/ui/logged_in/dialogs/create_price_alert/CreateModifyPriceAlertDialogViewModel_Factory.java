/*
 * Builds CreateModifyPriceAlertDialogViewModel instances for Dagger from four providers: order,
 * symbol, price-alerts and account managers. The constructor and create() only store the
 * providers. Each get() asks every provider once and passes the results to newInstance, which
 * calls the view model's constructor with them in that same order.
 */
package com.garbelix.app.ui.logged_in.dialogs.create_price_alert;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.OrderManager;
import com.garbelix.app.managers.PriceAlertsManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateModifyPriceAlertDialogViewModel_Factory implements Factory<CreateModifyPriceAlertDialogViewModel> {
  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<PriceAlertsManager> priceAlertsManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * No provider is queried here, so building the factory creates no manager. A null provider is
   * not checked here and only shows up as a NullPointerException in get().
   */
  public CreateModifyPriceAlertDialogViewModel_Factory(
      Provider<OrderManager> orderManagerProvider, Provider<SymbolManager> symbolManagerProvider,
      Provider<PriceAlertsManager> priceAlertsManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
    this.symbolManagerProvider = symbolManagerProvider;
    this.priceAlertsManagerProvider = priceAlertsManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public CreateModifyPriceAlertDialogViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in field order. If one
    // throws, the later ones are not asked and no view model is built.
    return newInstance(orderManagerProvider.get(), symbolManagerProvider.get(), priceAlertsManagerProvider.get(), accountManagerProvider.get());
  }

  public static CreateModifyPriceAlertDialogViewModel_Factory create(
      Provider<OrderManager> orderManagerProvider, Provider<SymbolManager> symbolManagerProvider,
      Provider<PriceAlertsManager> priceAlertsManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new CreateModifyPriceAlertDialogViewModel_Factory(orderManagerProvider, symbolManagerProvider, priceAlertsManagerProvider, accountManagerProvider);
  }

  public static CreateModifyPriceAlertDialogViewModel newInstance(OrderManager orderManager,
      SymbolManager symbolManager, PriceAlertsManager priceAlertsManager,
      AccountManager accountManager) {
    return new CreateModifyPriceAlertDialogViewModel(orderManager, symbolManager, priceAlertsManager, accountManager);
  }
}
