/*
 * Supplies a MultiChartsCacheRepository through RepositoriesModule's provideChartsCacheRepository.
 * get() forwards to the static provider, which null-checks the module's result.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.db.charts.MultiChartsCacheRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideChartsCacheRepositoryFactory implements Factory<MultiChartsCacheRepository> {
  @Override
  public MultiChartsCacheRepository get() {
    return provideChartsCacheRepository();
  }

  public static RepositoriesModule_ProvideChartsCacheRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MultiChartsCacheRepository provideChartsCacheRepository() {
    // This throws if the module hands back null, so consumers can rely on getting a non-null
    // repository.
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideChartsCacheRepository());
  }

  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideChartsCacheRepositoryFactory INSTANCE = new RepositoriesModule_ProvideChartsCacheRepositoryFactory();
  }
}
