/*
 * Serves SplashViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean. create()
 * always returns the holder's single instance, and get() boxes the static provide() result.
 */
package com.garbelix.app.ui.splash;

import dagger.internal.Factory;

public final class SplashViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SplashViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SplashViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SplashViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SplashViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
