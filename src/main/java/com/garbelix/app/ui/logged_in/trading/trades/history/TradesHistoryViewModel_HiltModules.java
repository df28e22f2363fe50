/*
 * Registers TradesHistoryViewModel with Hilt's view model lookup in two parts. BindsModule adds
 * the instance binding to the ViewModel map, and KeyModule adds a true entry to the key set map.
 * Both use the same LazyClassKey, so the key and the binding match.
 */
package com.garbelix.app.ui.logged_in.trading.trades.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TradesHistoryViewModel_HiltModules {
  private TradesHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The concrete view model is bound as ViewModel with no factory method; Dagger builds it
     * through its injectable constructor.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TradesHistoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradesHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TradesHistoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
