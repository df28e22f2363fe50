/*
 * Registers BaseActivityViewModel with Hilt's view-model map through two Dagger modules that use
 * the same lazy class key. BindsModule maps that key to the view model itself. KeyModule adds the
 * key to the HiltViewModelMap key set with a constant value.
 */
package com.garbelix.app.ui.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseActivityViewModel_HiltModules {
  private BaseActivityViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    /**
     * The private constructor keeps the module from being instantiated, since its only member is
     * an abstract binding.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BaseActivityViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BaseActivityViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BaseActivityViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value true only marks the key as present in the key set; it carries no other data.
      return true;
    }
  }
}
