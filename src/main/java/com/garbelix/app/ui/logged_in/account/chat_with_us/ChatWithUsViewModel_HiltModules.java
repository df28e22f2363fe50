/*
 * Registers ChatWithUsViewModel with Hilt's view-model lookup through two Dagger modules.
 * BindsModule maps the class key to the instance, typed as ViewModel, and KeyModule places the
 * same key in a key set. The private constructor blocks instantiation of the grouping class.
 */
package com.garbelix.app.ui.logged_in.account.chat_with_us;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatWithUsViewModel_HiltModules {
  private ChatWithUsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatWithUsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChatWithUsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatWithUsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true only marks the key as present in the set.
      return true;
    }
  }
}
