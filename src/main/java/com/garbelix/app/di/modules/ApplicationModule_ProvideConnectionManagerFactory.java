/*
 * Provides ConnectionManager to Dagger via ApplicationModule.INSTANCE.provideConnectionManager on
 * each get. checkNotNullFromProvides rejects a null result. create returns a single factory kept
 * in InstanceHolder.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.ConnectionManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideConnectionManagerFactory implements Factory<ConnectionManager> {
  @Override
  public ConnectionManager get() {
    return provideConnectionManager();
  }

  public static ApplicationModule_ProvideConnectionManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConnectionManager provideConnectionManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideConnectionManager());
  }

  /**
   * Class loading builds INSTANCE once, when create first references it.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideConnectionManagerFactory INSTANCE = new ApplicationModule_ProvideConnectionManagerFactory();
  }
}
