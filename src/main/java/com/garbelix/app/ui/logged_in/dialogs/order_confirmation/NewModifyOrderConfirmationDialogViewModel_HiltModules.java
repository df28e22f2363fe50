/*
 * Registers the new/modify order-confirmation view model with Hilt: BindsModule maps it under its
 * class key, and KeyModule adds a true key-set entry under that same key.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewModifyOrderConfirmationDialogViewModel_HiltModules {
  private NewModifyOrderConfirmationDialogViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding with no body; the parameter type tells Dagger which implementation to
     * expose as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NewModifyOrderConfirmationDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NewModifyOrderConfirmationDialogViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewModifyOrderConfirmationDialogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
