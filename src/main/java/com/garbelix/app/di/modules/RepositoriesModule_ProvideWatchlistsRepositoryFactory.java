/*
 * Supplies a WatchlistsRepository by routing get() through the static provider to
 * RepositoriesModule's singleton, which checks the result for null.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.db.watchlists.WatchlistsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideWatchlistsRepositoryFactory implements Factory<WatchlistsRepository> {
  @Override
  public WatchlistsRepository get() {
    return provideWatchlistsRepository();
  }

  /**
   * Returns the shared stateless instance instead of creating a new factory for each request.
   */
  public static RepositoriesModule_ProvideWatchlistsRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WatchlistsRepository provideWatchlistsRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideWatchlistsRepository());
  }

  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideWatchlistsRepositoryFactory INSTANCE = new RepositoriesModule_ProvideWatchlistsRepositoryFactory();
  }
}
