/*
 * Hooks SwitchAccountViewModel into Hilt's ViewModel map through two Dagger modules. BindsModule
 * exposes the concrete class as a ViewModel under a lazy class key. KeyModule records the same key
 * with the value true in Hilt's key set, which only needs the key to be present.
 */
package com.garbelix.app.ui.logged_in.account.switch_account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SwitchAccountViewModel_HiltModules {
  private SwitchAccountViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SwitchAccountViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SwitchAccountViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SwitchAccountViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
