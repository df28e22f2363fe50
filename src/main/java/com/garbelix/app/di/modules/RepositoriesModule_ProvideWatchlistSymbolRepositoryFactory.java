/*
 * Supplies a WatchlistSymbolsRepository from RepositoriesModule's
 * provideWatchlistSymbolRepository. get() forwards to the static provider, which rejects a null
 * result.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideWatchlistSymbolRepositoryFactory implements Factory<WatchlistSymbolsRepository> {
  @Override
  public WatchlistSymbolsRepository get() {
    // Nothing is cached, so each lookup calls the module method again and receives whatever it
    // returns at that moment.
    return provideWatchlistSymbolRepository();
  }

  public static RepositoriesModule_ProvideWatchlistSymbolRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WatchlistSymbolsRepository provideWatchlistSymbolRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideWatchlistSymbolRepository());
  }

  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideWatchlistSymbolRepositoryFactory INSTANCE = new RepositoriesModule_ProvideWatchlistSymbolRepositoryFactory();
  }
}
