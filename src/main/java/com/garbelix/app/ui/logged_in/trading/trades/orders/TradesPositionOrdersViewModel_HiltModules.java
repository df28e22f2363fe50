/*
 * Registers TradesPositionOrdersViewModel for Hilt's view-model lookup: BindsModule contributes
 * the instance binding to the view-model map under the class key, while KeyModule adds a true
 * entry under the same key to the key set.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TradesPositionOrdersViewModel_HiltModules {
  /**
   * Private, so this holder class is never instantiated.
   */
  private TradesPositionOrdersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TradesPositionOrdersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradesPositionOrdersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TradesPositionOrdersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
