/*
 * Supplies SymbolManager to Dagger: get() forwards to the static provideSymbolManager(), which
 * calls ApplicationModule.INSTANCE, and create() returns one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.SymbolManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSymbolManagerFactory implements Factory<SymbolManager> {
  @Override
  public SymbolManager get() {
    return provideSymbolManager();
  }

  public static ApplicationModule_ProvideSymbolManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SymbolManager provideSymbolManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideSymbolManager());
  }

  /**
   * Created once, when create() first reads the holder, under the JVM's class-initialization lock.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideSymbolManagerFactory INSTANCE = new ApplicationModule_ProvideSymbolManagerFactory();
  }
}
