/*
 * Supplies the key-set entry for CachedLoginViewModel by delegating to KeyModule.provide().
 * create() returns one shared instance.
 */
package com.garbelix.app.ui.logged_out.login;

import dagger.internal.Factory;

public final class CachedLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CachedLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CachedLoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM loads this holder, and so builds INSTANCE, only on the first create() call.
   */
  private static final class InstanceHolder {
    static final CachedLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CachedLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
