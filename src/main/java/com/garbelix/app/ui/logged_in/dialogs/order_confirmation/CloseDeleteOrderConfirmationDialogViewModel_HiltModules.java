/*
 * Registers the close/delete order-confirmation view model with Hilt: BindsModule contributes the
 * instance to the view-model map under its class key, while KeyModule adds a true entry under the
 * same key to the key set that marks which view models can be injected.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CloseDeleteOrderConfirmationDialogViewModel_HiltModules {
  private CloseDeleteOrderConfirmationDialogViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CloseDeleteOrderConfirmationDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CloseDeleteOrderConfirmationDialogViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CloseDeleteOrderConfirmationDialogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters; the flag value itself is constant.
      return true;
    }
  }
}
