/*
 * Supplies an AccountCacheRepository by routing get() through the static provider to
 * RepositoriesModule's singleton, which checks the result for null.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.file_cache.account.AccountCacheRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideAccountCacheRepositoryFactory implements Factory<AccountCacheRepository> {
  @Override
  public AccountCacheRepository get() {
    // No caching happens here: each get() asks the module again, so whether the same repository
    // comes back depends on that module method.
    return provideAccountCacheRepository();
  }

  public static RepositoriesModule_ProvideAccountCacheRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountCacheRepository provideAccountCacheRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideAccountCacheRepository());
  }

  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideAccountCacheRepositoryFactory INSTANCE = new RepositoriesModule_ProvideAccountCacheRepositoryFactory();
  }
}
