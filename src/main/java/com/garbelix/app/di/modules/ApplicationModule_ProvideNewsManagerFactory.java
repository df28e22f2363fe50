/*
 * Supplies NewsManager to Dagger: get() forwards to the static provideNewsManager(), which calls
 * ApplicationModule.INSTANCE, and create() returns one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.NewsManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNewsManagerFactory implements Factory<NewsManager> {
  @Override
  public NewsManager get() {
    return provideNewsManager();
  }

  public static ApplicationModule_ProvideNewsManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NewsManager provideNewsManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideNewsManager());
  }

  /**
   * The holder class is initialized, and this instance built, only when create() first reads it.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideNewsManagerFactory INSTANCE = new ApplicationModule_ProvideNewsManagerFactory();
  }
}
