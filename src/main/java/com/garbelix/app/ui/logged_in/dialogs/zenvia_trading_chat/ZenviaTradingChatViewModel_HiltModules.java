/*
 * Registers ZenviaTradingChatViewModel in Hilt's view model map under a lazy class key.
 * BindsModule maps that key to the instance, seen as a ViewModel, and KeyModule adds the same key
 * to Hilt's key set.
 */
package com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ZenviaTradingChatViewModel_HiltModules {
  private ZenviaTradingChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ZenviaTradingChatViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ZenviaTradingChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ZenviaTradingChatViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value true only fills the set entry; what counts is that the key is present.
      return true;
    }
  }
}
