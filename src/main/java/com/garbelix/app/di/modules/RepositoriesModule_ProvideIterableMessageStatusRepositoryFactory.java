/*
 * Supplies an IterableMessageStatusRepository from RepositoriesModule's singleton. get() has no
 * logic of its own and defers to the static provider, which makes the module call and the null
 * check.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.db.iterable_message_status.IterableMessageStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideIterableMessageStatusRepositoryFactory implements Factory<IterableMessageStatusRepository> {
  @Override
  public IterableMessageStatusRepository get() {
    // Every call reaches the module again, because this factory keeps no reference to earlier
    // results.
    return provideIterableMessageStatusRepository();
  }

  public static RepositoriesModule_ProvideIterableMessageStatusRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IterableMessageStatusRepository provideIterableMessageStatusRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoriesModule.INSTANCE.provideIterableMessageStatusRepository());
  }

  private static final class InstanceHolder {
    static final RepositoriesModule_ProvideIterableMessageStatusRepositoryFactory INSTANCE = new RepositoriesModule_ProvideIterableMessageStatusRepositoryFactory();
  }
}
