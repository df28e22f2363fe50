/*
 * Registers SettingsNotificationsViewModel with Hilt's ViewModel support through two Dagger
 * modules. BindsModule puts the ViewModel into a map keyed lazily by its class. KeyModule maps
 * that same class key to true in the key set Hilt checks to tell which ViewModels it can create.
 */
package com.garbelix.app.ui.logged_in.account.settings.notifications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsNotificationsViewModel_HiltModules {
  private SettingsNotificationsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SettingsNotificationsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsNotificationsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsNotificationsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
