/*
 * Hands Dagger a DatabaseInitializeManager from ApplicationModule.INSTANCE on every get.
 * checkNotNullFromProvides turns a null result into NullPointerException. create always returns
 * the one factory instance held in InstanceHolder.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.DatabaseInitializeManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDatabaseInitializeManagerFactory implements Factory<DatabaseInitializeManager> {
  @Override
  public DatabaseInitializeManager get() {
    return provideDatabaseInitializeManager();
  }

  public static ApplicationModule_ProvideDatabaseInitializeManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DatabaseInitializeManager provideDatabaseInitializeManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideDatabaseInitializeManager());
  }

  /**
   * Built when create first touches this class, and never rebuilt afterwards.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideDatabaseInitializeManagerFactory INSTANCE = new ApplicationModule_ProvideDatabaseInitializeManagerFactory();
  }
}
