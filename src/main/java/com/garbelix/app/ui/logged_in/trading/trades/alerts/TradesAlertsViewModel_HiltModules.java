/*
 * Registers TradesAlertsViewModel with Hilt through two Dagger modules keyed by the same lazy
 * class key. BindsModule maps the key to the instance as a ViewModel. KeyModule records the key
 * with the value true in Hilt's key set.
 */
package com.garbelix.app.ui.logged_in.trading.trades.alerts;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TradesAlertsViewModel_HiltModules {
  /**
   * The private constructor means the outer class only groups the two modules and cannot be
   * instantiated from outside.
   */
  private TradesAlertsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TradesAlertsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradesAlertsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TradesAlertsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
