/*
 * Gives Dagger a ChartManager taken from ApplicationModule.INSTANCE on every get call. A null
 * return raises NullPointerException. create shares a single lazily built factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.ChartManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideChartManagerFactory implements Factory<ChartManager> {
  @Override
  public ChartManager get() {
    return provideChartManager();
  }

  public static ApplicationModule_ProvideChartManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChartManager provideChartManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideChartManager());
  }

  /**
   * The holder class defers building INSTANCE until create first runs.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideChartManagerFactory INSTANCE = new ApplicationModule_ProvideChartManagerFactory();
  }
}
