/*
 * Registers the market view selection view model with Hilt's view model lookup: BindsModule puts
 * the instance into the ViewModel map, and KeyModule marks the same class key as present in the
 * key set.
 */
package com.garbelix.app.ui.logged_in.dialogs.market_view_selection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MarketViewSelectionBottomSheetDialogViewModel_HiltModules {
  private MarketViewSelectionBottomSheetDialogViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key here must match the one in KeyModule so both entries refer to the same view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MarketViewSelectionBottomSheetDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MarketViewSelectionBottomSheetDialogViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant true; the entry exists only to record the key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MarketViewSelectionBottomSheetDialogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
