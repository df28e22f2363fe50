/*
 * Supplies a SingleChartCacheRepository by calling RepositoriesModule's
 * provideChartsSymbolAndPeriodRepository. get() goes through the static provider, which rejects a
 * null result.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.db.charts.SingleChartCacheRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideChartsSymbolAndPeriodRepositoryFactory implements Factory<SingleChartCacheRepository> {
  @Override
  public SingleChartCacheRepository get() {
    return provideChartsSymbolAndPeriodRepository();
  }

  public static RepositoriesModule_ProvideChartsSymbolAndPeriodRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SingleChartCacheRepository provideChartsSymbolAndPeriodRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideChartsSymbolAndPeriodRepository());
  }

  /**
   * Loading this holder class is what creates the shared factory, so nothing is built until
   * create() runs. Class initialisation keeps it to one instance across threads.
   */
  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideChartsSymbolAndPeriodRepositoryFactory INSTANCE = new RepositoriesModule_ProvideChartsSymbolAndPeriodRepositoryFactory();
  }
}
