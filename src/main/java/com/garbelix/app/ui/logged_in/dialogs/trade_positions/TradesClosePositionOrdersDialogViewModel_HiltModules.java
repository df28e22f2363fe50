/*
 * Registers TradesClosePositionOrdersDialogViewModel with Hilt's view model map through two
 * modules. KeyModule adds the class to the key set of injectable view models. BindsModule maps the
 * same class key to the instance, typed as ViewModel. The outer class has a private constructor
 * and only groups the modules.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_positions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TradesClosePositionOrdersDialogViewModel_HiltModules {
  private TradesClosePositionOrdersDialogViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TradesClosePositionOrdersDialogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value is just a marker, since the map key carries the information.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TradesClosePositionOrdersDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradesClosePositionOrdersDialogViewModel vm);
  }
}
