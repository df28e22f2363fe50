/*
 * Supplies PushNotificationManager to Dagger: get() forwards to the static
 * providePushNotificationManager(), which calls ApplicationModule.INSTANCE, and create() returns
 * one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.PushNotificationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePushNotificationManagerFactory implements Factory<PushNotificationManager> {
  @Override
  public PushNotificationManager get() {
    return providePushNotificationManager();
  }

  public static ApplicationModule_ProvidePushNotificationManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * No caching: every call reaches the module; a null from it throws NullPointerException here.
   */
  public static PushNotificationManager providePushNotificationManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.providePushNotificationManager());
  }

  /**
   * Initialized lazily on the first create() call.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvidePushNotificationManagerFactory INSTANCE = new ApplicationModule_ProvidePushNotificationManagerFactory();
  }
}
