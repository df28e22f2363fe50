/*
 * Registers SymbolInformationViewModel in Hilt's view-model maps through two Dagger modules that
 * are both keyed lazily by the view model's class.
 */
package com.garbelix.app.ui.logged_in.markets.symbol_information;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SymbolInformationViewModel_HiltModules {
  private SymbolInformationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the injected SymbolInformationViewModel, so a lookup by that key
     * yields it as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SymbolInformationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SymbolInformationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only records that the key belongs to the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SymbolInformationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
