/*
 * Supplies SubscribingManager to Dagger: get() forwards to the static provideSubscribingManager(),
 * which calls ApplicationModule.INSTANCE, and create() returns one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.SubscribingManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSubscribingManagerFactory implements Factory<SubscribingManager> {
  @Override
  public SubscribingManager get() {
    return provideSubscribingManager();
  }

  public static ApplicationModule_ProvideSubscribingManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Nothing is cached, so each call goes back to the module; a null result throws
   * NullPointerException here.
   */
  public static SubscribingManager provideSubscribingManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideSubscribingManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideSubscribingManagerFactory INSTANCE = new ApplicationModule_ProvideSubscribingManagerFactory();
  }
}
