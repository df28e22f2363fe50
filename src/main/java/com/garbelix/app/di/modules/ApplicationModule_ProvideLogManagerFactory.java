/*
 * Supplies LogManager to Dagger: get() and the static provideLogManager() both end in
 * ApplicationModule.INSTANCE, and create() returns one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.LogManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLogManagerFactory implements Factory<LogManager> {
  @Override
  public LogManager get() {
    return provideLogManager();
  }

  public static ApplicationModule_ProvideLogManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogManager provideLogManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLogManager());
  }

  /**
   * Built once, under the JVM's class-initialization lock, when create() first reads it.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideLogManagerFactory INSTANCE = new ApplicationModule_ProvideLogManagerFactory();
  }
}
