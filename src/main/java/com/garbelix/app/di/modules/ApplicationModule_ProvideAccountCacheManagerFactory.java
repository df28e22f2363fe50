/*
 * Supplies AccountCacheManager to Dagger by calling provideAccountCacheManager on the
 * ApplicationModule singleton. create returns one shared factory from InstanceHolder. Each get
 * asks the module again, and checkNotNullFromProvides throws if the module returns null.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.AccountCacheManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAccountCacheManagerFactory implements Factory<AccountCacheManager> {
  @Override
  public AccountCacheManager get() {
    return provideAccountCacheManager();
  }

  public static ApplicationModule_ProvideAccountCacheManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountCacheManager provideAccountCacheManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAccountCacheManager());
  }

  /**
   * The holder class loads on the first create call, so the single instance is built lazily and
   * only once, under the class-loading rules.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideAccountCacheManagerFactory INSTANCE = new ApplicationModule_ProvideAccountCacheManagerFactory();
  }
}
