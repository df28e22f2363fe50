/*
 * Holds the class name used as SplashViewModel's lazy key for BindsModule.
 */
package com.garbelix.app.ui.splash;

public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.splash.SplashViewModel";

  static SplashViewModel keepFieldType;
}
