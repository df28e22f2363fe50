/*
 * Registers CachedLoginViewModel with Hilt's view model machinery under a lazily resolved class
 * key. One Dagger module binds the instance into the ViewModel map, and the other adds the same
 * key to the key set.
 */
package com.garbelix.app.ui.logged_out.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CachedLoginViewModel_HiltModules {
  private CachedLoginViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CachedLoginViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CachedLoginViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean value itself is constant; only the presence of this key in the key set is
     * recorded.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CachedLoginViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
