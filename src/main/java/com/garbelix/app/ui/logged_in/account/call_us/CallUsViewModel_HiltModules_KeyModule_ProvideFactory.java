/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get() boxes the true that provide()
 * returns, and create() returns one shared instance.
 */
package com.garbelix.app.ui.logged_in.account.call_us;

import dagger.internal.Factory;

public final class CallUsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CallUsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CallUsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder class is first initialized, which the JVM does once and
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final CallUsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CallUsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
