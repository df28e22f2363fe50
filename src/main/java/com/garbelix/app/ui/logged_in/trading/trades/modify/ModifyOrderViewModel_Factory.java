/*
 * Supplies ModifyOrderViewModel instances to Dagger from four manager providers kept as fields.
 * create stores the providers, and each get call resolves them and passes the results to
 * newInstance. newInstance calls the constructor directly. Arguments go in constructor order:
 * order, account, symbol, then subscribing manager.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.OrderManager;
import com.garbelix.app.managers.SubscribingManager;
import com.garbelix.app.managers.SymbolManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ModifyOrderViewModel_Factory implements Factory<ModifyOrderViewModel> {
  // Providers are held instead of resolved managers so that each get call resolves them again.
  private final Provider<OrderManager> orderManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<SymbolManager> symbolManagerProvider;

  private final Provider<SubscribingManager> subscribingManagerProvider;

  public ModifyOrderViewModel_Factory(Provider<OrderManager> orderManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider) {
    this.orderManagerProvider = orderManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.symbolManagerProvider = symbolManagerProvider;
    this.subscribingManagerProvider = subscribingManagerProvider;
  }

  @Override
  public ModifyOrderViewModel get() {
    // Resolution runs left to right, so any work done while creating a manager happens in this
    // order.
    return newInstance(orderManagerProvider.get(), accountManagerProvider.get(), symbolManagerProvider.get(), subscribingManagerProvider.get());
  }

  // Only stores the providers; nothing is resolved until get runs.
  public static ModifyOrderViewModel_Factory create(Provider<OrderManager> orderManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SymbolManager> symbolManagerProvider,
      Provider<SubscribingManager> subscribingManagerProvider) {
    return new ModifyOrderViewModel_Factory(orderManagerProvider, accountManagerProvider, symbolManagerProvider, subscribingManagerProvider);
  }

  // Static so that callers holding the four managers can build the view model directly; no
  // argument is checked for null here.
  public static ModifyOrderViewModel newInstance(OrderManager orderManager,
      AccountManager accountManager, SymbolManager symbolManager,
      SubscribingManager subscribingManager) {
    return new ModifyOrderViewModel(orderManager, accountManager, symbolManager, subscribingManager);
  }
}
