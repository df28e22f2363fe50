/*
 * Supplies IterableManager to Dagger: get() forwards to the static provideIterableManager(), which
 * calls ApplicationModule.INSTANCE, and create() returns a single shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.IterableManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIterableManagerFactory implements Factory<IterableManager> {
  @Override
  public IterableManager get() {
    return provideIterableManager();
  }

  public static ApplicationModule_ProvideIterableManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * No value is kept, so each call goes back to the module; a null from it throws
   * NullPointerException.
   */
  public static IterableManager provideIterableManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideIterableManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideIterableManagerFactory INSTANCE = new ApplicationModule_ProvideIterableManagerFactory();
  }
}
