/*
 * Registers NewsViewModel for Hilt's view-model lookup through two map contributions keyed lazily
 * by class name. BindsModule adds the instance binding, typed as ViewModel, to the
 * @HiltViewModelMap map. KeyModule adds an entry under the same key to the key set that lists
 * classes with such bindings.
 */
package com.garbelix.app.ui.logged_in.news;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewsViewModel_HiltModules {
  private NewsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NewsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NewsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant; the entry matters only for its key.
      return true;
    }
  }
}
