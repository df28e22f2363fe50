/*
 * Registers DemoExpiredDialogViewModel with Hilt's view-model map. BindsModule enters the view
 * model as a ViewModel under its class key, and KeyModule adds the same class key to the key set
 * with the value true.
 */
package com.garbelix.app.ui.logged_in.dialogs.demo_expired;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DemoExpiredDialogViewModel_HiltModules {
  /**
   * The private constructor means this holder of the two modules is never instantiated.
   */
  private DemoExpiredDialogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DemoExpiredDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DemoExpiredDialogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DemoExpiredDialogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
