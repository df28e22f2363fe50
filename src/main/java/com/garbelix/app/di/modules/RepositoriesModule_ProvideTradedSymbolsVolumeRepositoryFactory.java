/*
 * Supplies a TradedSymbolsVolumeRepository through RepositoriesModule's singleton. get() and the
 * static provider share one module call, guarded by a null check.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideTradedSymbolsVolumeRepositoryFactory implements Factory<TradedSymbolsVolumeRepository> {
  @Override
  public TradedSymbolsVolumeRepository get() {
    return provideTradedSymbolsVolumeRepository();
  }

  public static RepositoriesModule_ProvideTradedSymbolsVolumeRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TradedSymbolsVolumeRepository provideTradedSymbolsVolumeRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideTradedSymbolsVolumeRepository());
  }

  /**
   * The holder waits to build the single factory until it is first accessed. JVM class
   * initialisation keeps that build to one instance even under concurrent calls.
   */
  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideTradedSymbolsVolumeRepositoryFactory INSTANCE = new RepositoriesModule_ProvideTradedSymbolsVolumeRepositoryFactory();
  }
}
