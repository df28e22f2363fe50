/*
 * Builds the messages dialog view model from three providers, for IterableManager,
 * NavigationManager and AccountManager. create and the public constructor only store them; get
 * reads each provider once, in that order, and newInstance forwards the three managers to the view
 * model's constructor.
 */
package com.garbelix.app.ui.logged_in.dialogs.messages;

import com.garbelix.app.managers.AccountManager;
import com.garbelix.app.managers.IterableManager;
import com.garbelix.app.managers.NavigationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IterableMessagesDialogViewModel_Factory implements Factory<IterableMessagesDialogViewModel> {
  private final Provider<IterableManager> iterableManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  /**
   * Listed last to match the constructor's parameter order, not the import order.
   */
  private final Provider<AccountManager> accountManagerProvider;

  public IterableMessagesDialogViewModel_Factory(
      Provider<IterableManager> iterableManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.iterableManagerProvider = iterableManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public IterableMessagesDialogViewModel get() {
    // The argument order must follow the constructor: iterable, navigation, account. Because all
    // three types differ, a swapped argument would not compile. Each call yields a new view model.
    return newInstance(iterableManagerProvider.get(), navigationManagerProvider.get(), accountManagerProvider.get());
  }

  public static IterableMessagesDialogViewModel_Factory create(
      Provider<IterableManager> iterableManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new IterableMessagesDialogViewModel_Factory(iterableManagerProvider, navigationManagerProvider, accountManagerProvider);
  }

  /**
   * Static so that callers who already have all three managers can skip the providers entirely.
   */
  public static IterableMessagesDialogViewModel newInstance(IterableManager iterableManager,
      NavigationManager navigationManager, AccountManager accountManager) {
    return new IterableMessagesDialogViewModel(iterableManager, navigationManager, accountManager);
  }
}
