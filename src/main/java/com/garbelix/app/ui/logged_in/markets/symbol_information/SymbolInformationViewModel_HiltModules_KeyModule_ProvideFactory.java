/*
 * Exposes KeyModule's constant true to Dagger as a Boolean factory whose single instance comes
 * from a lazily loaded holder class.
 */
package com.garbelix.app.ui.logged_in.markets.symbol_information;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SymbolInformationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive from provide() into the Boolean that Factory<Boolean> requires.
    return provide();
  }

  public static SymbolInformationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SymbolInformationViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM initialises INSTANCE once, when create() first touches this class.
  private static final class InstanceHolder {
    static final SymbolInformationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SymbolInformationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
