/*
 * Supplies PriceAlertsManager to Dagger: get() forwards to the static providePriceAlertsManager(),
 * which calls ApplicationModule.INSTANCE, and create() returns one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.PriceAlertsManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePriceAlertsManagerFactory implements Factory<PriceAlertsManager> {
  @Override
  public PriceAlertsManager get() {
    return providePriceAlertsManager();
  }

  public static ApplicationModule_ProvidePriceAlertsManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call asks the module again since nothing is stored; a null result throws
   * NullPointerException here.
   */
  public static PriceAlertsManager providePriceAlertsManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.providePriceAlertsManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvidePriceAlertsManagerFactory INSTANCE = new ApplicationModule_ProvidePriceAlertsManagerFactory();
  }
}
