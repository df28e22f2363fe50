/*
 * Supplies NotificationManager to Dagger: get() forwards to the static
 * provideNotificationManager(), which calls ApplicationModule.INSTANCE, and create() returns one
 * shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.NotificationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  @Override
  public NotificationManager get() {
    return provideNotificationManager();
  }

  public static ApplicationModule_ProvideNotificationManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * No result is cached, so each call asks the module again; if the module returns null,
   * NullPointerException is thrown here instead of at an injection site.
   */
  public static NotificationManager provideNotificationManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideNotificationManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideNotificationManagerFactory INSTANCE = new ApplicationModule_ProvideNotificationManagerFactory();
  }
}
