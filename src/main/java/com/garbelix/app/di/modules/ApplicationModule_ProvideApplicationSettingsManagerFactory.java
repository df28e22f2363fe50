/*
 * Exposes ApplicationSettingsManager as a Dagger Factory, obtaining it from the ApplicationModule
 * object on every get. checkNotNullFromProvides turns a null from the module into
 * NullPointerException. create returns a single factory instance kept in InstanceHolder.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.ApplicationSettingsManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationSettingsManagerFactory implements Factory<ApplicationSettingsManager> {
  @Override
  public ApplicationSettingsManager get() {
    return provideApplicationSettingsManager();
  }

  public static ApplicationModule_ProvideApplicationSettingsManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApplicationSettingsManager provideApplicationSettingsManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideApplicationSettingsManager());
  }

  /**
   * Initialized only when create first reads INSTANCE, with class loading guaranteeing a single
   * construction.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideApplicationSettingsManagerFactory INSTANCE = new ApplicationModule_ProvideApplicationSettingsManagerFactory();
  }
}
