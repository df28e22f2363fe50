/*
 * Supplies CheckForUpdateManager to Dagger by delegating to the ApplicationModule singleton. get
 * and provideCheckForUpdateManager give the same result, with a null from the module turned into
 * NullPointerException. create returns the one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.CheckForUpdateManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCheckForUpdateManagerFactory implements Factory<CheckForUpdateManager> {
  @Override
  public CheckForUpdateManager get() {
    return provideCheckForUpdateManager();
  }

  public static ApplicationModule_ProvideCheckForUpdateManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CheckForUpdateManager provideCheckForUpdateManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideCheckForUpdateManager());
  }

  /**
   * Loaded lazily on the first create call, so INSTANCE is constructed exactly once.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideCheckForUpdateManagerFactory INSTANCE = new ApplicationModule_ProvideCheckForUpdateManagerFactory();
  }
}
