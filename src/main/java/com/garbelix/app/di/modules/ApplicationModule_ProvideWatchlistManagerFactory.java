/*
 * Supplies a MarketsManager to Dagger by delegating to the ApplicationModule singleton's
 * provideWatchlistManager method. Both get() and the static method take that one path, so every
 * lookup ends in the same null check.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.MarketsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideWatchlistManagerFactory implements Factory<MarketsManager> {
  @Override
  public MarketsManager get() {
    return provideWatchlistManager();
  }

  public static ApplicationModule_ProvideWatchlistManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MarketsManager provideWatchlistManager() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // manager.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideWatchlistManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideWatchlistManagerFactory INSTANCE = new ApplicationModule_ProvideWatchlistManagerFactory();
  }
}
