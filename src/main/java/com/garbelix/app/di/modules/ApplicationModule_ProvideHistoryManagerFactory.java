/*
 * Supplies HistoryManager to Dagger: get() forwards to the static provideHistoryManager(), which
 * asks ApplicationModule.INSTANCE, and create() hands back one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.HistoryManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideHistoryManagerFactory implements Factory<HistoryManager> {
  @Override
  public HistoryManager get() {
    return provideHistoryManager();
  }

  public static ApplicationModule_ProvideHistoryManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call reaches the module anew; a null return throws NullPointerException here.
   */
  public static HistoryManager provideHistoryManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideHistoryManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideHistoryManagerFactory INSTANCE = new ApplicationModule_ProvideHistoryManagerFactory();
  }
}
