/*
 * Builds BaseDialogViewModel instances from one AccountManager provider. get asks the provider for
 * a manager on every call and passes it to newInstance, which always constructs a new view model.
 * create builds the factory from a provider.
 */
package com.garbelix.app.ui.base;

import com.garbelix.app.managers.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseDialogViewModel_Factory implements Factory<BaseDialogViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  public BaseDialogViewModel_Factory(Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public BaseDialogViewModel get() {
    return newInstance(accountManagerProvider.get());
  }

  public static BaseDialogViewModel_Factory create(Provider<AccountManager> accountManagerProvider) {
    return new BaseDialogViewModel_Factory(accountManagerProvider);
  }

  // Lets callers build the view model from an AccountManager they already hold, without any
  // provider.
  public static BaseDialogViewModel newInstance(AccountManager accountManager) {
    return new BaseDialogViewModel(accountManager);
  }
}
