/*
 * Registers the pending-orders delete view model with Hilt: BindsModule maps it into the
 * view-model map by class key, and KeyModule adds a true entry under the same key to the key set.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_orders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TradesDeletePendingOrdersViewModel_HiltModules {
  /**
   * Private constructor; the outer class only groups the two modules.
   */
  private TradesDeletePendingOrdersViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TradesDeletePendingOrdersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradesDeletePendingOrdersViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TradesDeletePendingOrdersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
