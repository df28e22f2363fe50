/*
 * Supplies an AccountSettingsRepository from RepositoriesModule's singleton. get() and the static
 * provider share the same module call and null check.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.db.account.AccountSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideAccountSettingsRepositoryFactory implements Factory<AccountSettingsRepository> {
  @Override
  public AccountSettingsRepository get() {
    return provideAccountSettingsRepository();
  }

  /**
   * The factory is stateless, so every create() returns the one lazily built instance from
   * InstanceHolder rather than a new object.
   */
  public static RepositoriesModule_ProvideAccountSettingsRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountSettingsRepository provideAccountSettingsRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideAccountSettingsRepository());
  }

  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideAccountSettingsRepositoryFactory INSTANCE = new RepositoriesModule_ProvideAccountSettingsRepositoryFactory();
  }
}
