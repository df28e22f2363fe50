/*
 * Registers the messages dialog view model with Hilt's view model lookup through two modules keyed
 * by the same class: one binds the instance into the ViewModel map, the other records the key in
 * the key set.
 */
package com.garbelix.app.ui.logged_in.dialogs.messages;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IterableMessagesDialogViewModel_HiltModules {
  private IterableMessagesDialogViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the concrete view model as a ViewModel map value under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(IterableMessagesDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(IterableMessagesDialogViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true is a placeholder value; only the key is read.
     */
    @Provides
    @IntoMap
    @LazyClassKey(IterableMessagesDialogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
