/*
 * Provides the key-set value: get boxes provide, which delegates to KeyModule.provide and always
 * returns true.
 */
package com.garbelix.app.ui.logged_in.dialogs.messages;

import dagger.internal.Factory;

public final class IterableMessagesDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns a single shared instance held by InstanceHolder, since the factory has no fields.
   */
  public static IterableMessagesDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IterableMessagesDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final IterableMessagesDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IterableMessagesDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
