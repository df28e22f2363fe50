/*
 * Supplies CrashManager to Dagger by asking ApplicationModule.INSTANCE on each get. A null result
 * throws NullPointerException. create returns one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.CrashManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCrashManagerFactory implements Factory<CrashManager> {
  @Override
  public CrashManager get() {
    return provideCrashManager();
  }

  public static ApplicationModule_ProvideCrashManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CrashManager provideCrashManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideCrashManager());
  }

  /**
   * Lazily created single factory, built the first time create reads it.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideCrashManagerFactory INSTANCE = new ApplicationModule_ProvideCrashManagerFactory();
  }
}
