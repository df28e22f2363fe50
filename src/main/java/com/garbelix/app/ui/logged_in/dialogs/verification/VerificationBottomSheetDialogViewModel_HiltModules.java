/*
 * Registers VerificationBottomSheetDialogViewModel with Hilt's view model map through two modules.
 * KeyModule adds the class to the key set of injectable view models. BindsModule maps the same
 * class key to the instance as a ViewModel. The outer class has a private constructor and only
 * groups these modules.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VerificationBottomSheetDialogViewModel_HiltModules {
  private VerificationBottomSheetDialogViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VerificationBottomSheetDialogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A marker value only, since the map key is what the key set uses.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VerificationBottomSheetDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VerificationBottomSheetDialogViewModel vm);
  }
}
