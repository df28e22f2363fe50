/*
 * Supplies a LastTradedSymbolsRepository by forwarding get() to the static provider, which calls
 * RepositoriesModule's singleton and throws on a null result.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbolsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideLastTradedSymbolsRepositoryFactory implements Factory<LastTradedSymbolsRepository> {
  @Override
  public LastTradedSymbolsRepository get() {
    return provideLastTradedSymbolsRepository();
  }

  /**
   * Hands out the one shared factory instance, which can be reused because the class has no
   * fields.
   */
  public static RepositoriesModule_ProvideLastTradedSymbolsRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LastTradedSymbolsRepository provideLastTradedSymbolsRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideLastTradedSymbolsRepository());
  }

  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideLastTradedSymbolsRepositoryFactory INSTANCE = new RepositoriesModule_ProvideLastTradedSymbolsRepositoryFactory();
  }
}
