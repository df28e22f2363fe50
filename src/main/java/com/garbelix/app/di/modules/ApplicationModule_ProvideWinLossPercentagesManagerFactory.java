/*
 * Supplies a WinLossPercentagesManager to Dagger. get() forwards to the static provider, which
 * asks the ApplicationModule singleton and rejects a null result.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.WinLossPercentagesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideWinLossPercentagesManagerFactory implements Factory<WinLossPercentagesManager> {
  @Override
  public WinLossPercentagesManager get() {
    return provideWinLossPercentagesManager();
  }

  public static ApplicationModule_ProvideWinLossPercentagesManagerFactory create() {
    // The factory holds no state, so a single instance, built when InstanceHolder is first loaded,
    // serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static WinLossPercentagesManager provideWinLossPercentagesManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideWinLossPercentagesManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideWinLossPercentagesManagerFactory INSTANCE = new ApplicationModule_ProvideWinLossPercentagesManagerFactory();
  }
}
