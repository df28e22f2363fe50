/*
 * Registers Chart3DTabsViewModel with Hilt through two Dagger modules. BindsModule puts the class
 * into the map of ViewModel bindings keyed by class. KeyModule adds a true entry to the key set
 * that marks the class as a Hilt view model.
 */
package com.garbelix.app.ui.logged_in.charts.chartScreenshots;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class Chart3DTabsViewModel_HiltModules {
  /**
   * Only the nested modules are used, so the outer holder is never instantiated.
   */
  private Chart3DTabsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(Chart3DTabsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(Chart3DTabsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(Chart3DTabsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
