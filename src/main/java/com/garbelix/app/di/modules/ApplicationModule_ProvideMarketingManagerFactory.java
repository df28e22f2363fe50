/*
 * Supplies MarketingManager to Dagger: get() forwards to the static provideMarketingManager(),
 * which calls ApplicationModule.INSTANCE, while create() returns one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.MarketingManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMarketingManagerFactory implements Factory<MarketingManager> {
  @Override
  public MarketingManager get() {
    return provideMarketingManager();
  }

  public static ApplicationModule_ProvideMarketingManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Holds nothing between calls, so each one asks the module again; a null result throws
   * NullPointerException.
   */
  public static MarketingManager provideMarketingManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideMarketingManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideMarketingManagerFactory INSTANCE = new ApplicationModule_ProvideMarketingManagerFactory();
  }
}
