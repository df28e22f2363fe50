/*
 * Dagger Factory for the Boolean from WebViewViewModel_HiltModules.KeyModule.provide(); get and
 * the static provide both return that value.
 */
package com.garbelix.app.ui.logged_in.dialogs.web_view;

import dagger.internal.Factory;

public final class WebViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WebViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WebViewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class makes the JVM create the single instance on the first create() call.
   */
  private static final class InstanceHolder {
    static final WebViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
