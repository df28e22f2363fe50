/*
 * Supplies OrderManager to Dagger: get() forwards to the static provideOrderManager(), which calls
 * ApplicationModule.INSTANCE, and create() returns one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.OrderManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideOrderManagerFactory implements Factory<OrderManager> {
  @Override
  public OrderManager get() {
    return provideOrderManager();
  }

  public static ApplicationModule_ProvideOrderManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OrderManager provideOrderManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideOrderManager());
  }

  /**
   * Built once, when create() first touches the holder class, under the JVM's class-initialization
   * lock.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideOrderManagerFactory INSTANCE = new ApplicationModule_ProvideOrderManagerFactory();
  }
}
