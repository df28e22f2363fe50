/*
 * Wires SettingsOrderDataInputViewModel into Hilt's ViewModel lookup. BindsModule binds the
 * concrete class as a ViewModel in a map lazily keyed by that class. KeyModule adds the same key,
 * mapped to true, to the key set that marks which ViewModels Hilt may construct; only the key's
 * presence matters there.
 */
package com.garbelix.app.ui.logged_in.account.settings.order_data_input;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsOrderDataInputViewModel_HiltModules {
  private SettingsOrderDataInputViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SettingsOrderDataInputViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsOrderDataInputViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsOrderDataInputViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
