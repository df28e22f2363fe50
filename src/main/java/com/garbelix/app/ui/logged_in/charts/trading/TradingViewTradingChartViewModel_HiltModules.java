/*
 * Registers TradingViewTradingChartViewModel with Hilt through two Dagger modules. BindsModule
 * places the class into the class-keyed map of ViewModel bindings. KeyModule adds a true entry to
 * the key set, marking the class as a Hilt view model.
 */
package com.garbelix.app.ui.logged_in.charts.trading;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TradingViewTradingChartViewModel_HiltModules {
  /**
   * Only the nested modules matter, so this holder is never instantiated.
   */
  private TradingViewTradingChartViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TradingViewTradingChartViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradingViewTradingChartViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TradingViewTradingChartViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
