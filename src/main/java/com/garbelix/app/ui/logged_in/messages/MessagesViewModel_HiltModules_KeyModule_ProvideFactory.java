/*
 * Hands Dagger a Boolean binding: get and the static provide both return
 * MessagesViewModel_HiltModules.KeyModule.provide(), and create always returns the one instance
 * held below.
 */
package com.garbelix.app.ui.logged_in.messages;

import dagger.internal.Factory;

public final class MessagesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessagesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessagesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE only when create first touches this holder.
   */
  private static final class InstanceHolder {
    static final MessagesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessagesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
