/*
 * Wraps KeyModule's marker value in a Dagger Boolean factory. get and provide both forward to
 * KeyModule.provide, so every call yields true. create returns a single instance from a nested
 * holder class, which is initialised when create first touches it.
 */
package com.garbelix.app.ui.base;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to Boolean to match the Factory type.
    return provide();
  }

  public static BaseBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BaseBottomSheetDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BaseBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BaseBottomSheetDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
