/*
 * Builds BaseBottomSheetDialogViewModel instances from one AccountManager provider. get fetches
 * the manager on each call and passes it to newInstance, which constructs a new view model every
 * time. create wraps a given provider in a new factory.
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
public final class BaseBottomSheetDialogViewModel_Factory implements Factory<BaseBottomSheetDialogViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  public BaseBottomSheetDialogViewModel_Factory(Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public BaseBottomSheetDialogViewModel get() {
    return newInstance(accountManagerProvider.get());
  }

  public static BaseBottomSheetDialogViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider) {
    return new BaseBottomSheetDialogViewModel_Factory(accountManagerProvider);
  }

  // Can be called directly with an AccountManager, bypassing the provider.
  public static BaseBottomSheetDialogViewModel newInstance(AccountManager accountManager) {
    return new BaseBottomSheetDialogViewModel(accountManager);
  }
}
