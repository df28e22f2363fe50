/*
 * Provides BiometricAuthenticationManager to Dagger: get forwards to the static provide method,
 * which calls ApplicationModule.INSTANCE and rejects a null result with NullPointerException.
 * create always yields the one factory created lazily in InstanceHolder.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.BiometricAuthenticationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideBiometricAuthenticationManagerFactory implements Factory<BiometricAuthenticationManager> {
  @Override
  public BiometricAuthenticationManager get() {
    return provideBiometricAuthenticationManager();
  }

  public static ApplicationModule_ProvideBiometricAuthenticationManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BiometricAuthenticationManager provideBiometricAuthenticationManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideBiometricAuthenticationManager());
  }

  /**
   * Created when first accessed through create; every later call returns this same object.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideBiometricAuthenticationManagerFactory INSTANCE = new ApplicationModule_ProvideBiometricAuthenticationManagerFactory();
  }
}
