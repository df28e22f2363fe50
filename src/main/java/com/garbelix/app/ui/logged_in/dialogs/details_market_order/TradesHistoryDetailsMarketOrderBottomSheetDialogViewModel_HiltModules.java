/*
 * Registers the details dialog view model with Hilt's view model lookup through two Dagger modules
 * that use the same class key: one binds the instance as a ViewModel into the map, the other adds
 * a key-set entry marking that key as present.
 */
package com.garbelix.app.ui.logged_in.dialogs.details_market_order;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules {
  private TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model to its ViewModel supertype, so the map value is built by the view
     * model's own factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean value carries no data; only the key's presence in the key set matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
