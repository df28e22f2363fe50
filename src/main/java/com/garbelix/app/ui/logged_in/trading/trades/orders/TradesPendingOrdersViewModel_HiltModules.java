/*
 * Registers TradesPendingOrdersViewModel with Hilt's view-model lookup through two modules:
 * BindsModule puts the instance binding into the view-model map under its class key, and KeyModule
 * marks that same key in the key set with a true entry.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TradesPendingOrdersViewModel_HiltModules {
  /**
   * Private, so the holder is never instantiated.
   */
  private TradesPendingOrdersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TradesPendingOrdersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradesPendingOrdersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TradesPendingOrdersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
