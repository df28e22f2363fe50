/*
 * Supplies a NotificationsRepository. get() delegates to the static provider, which asks
 * RepositoriesModule's singleton and rejects null before returning.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.db.notifications.NotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideNotificationsRepositoryFactory implements Factory<NotificationsRepository> {
  @Override
  public NotificationsRepository get() {
    return provideNotificationsRepository();
  }

  public static RepositoriesModule_ProvideNotificationsRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationsRepository provideNotificationsRepository() {
    // A null from the module throws here, so the failure shows up when the value is provided
    // rather than when it is first used.
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideNotificationsRepository());
  }

  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideNotificationsRepositoryFactory INSTANCE = new RepositoriesModule_ProvideNotificationsRepositoryFactory();
  }
}
