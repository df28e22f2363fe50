/*
 * Provides AccountManager to Dagger by delegating each get to
 * ApplicationModule.INSTANCE.provideAccountManager. A null result is rejected with
 * NullPointerException. create always returns the same holder-held instance.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.AccountManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAccountManagerFactory implements Factory<AccountManager> {
  @Override
  public AccountManager get() {
    return provideAccountManager();
  }

  public static ApplicationModule_ProvideAccountManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccountManager provideAccountManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAccountManager());
  }

  /**
   * Lazy holder: INSTANCE is made the first time create touches this class.
   */
  private static final class InstanceHolder {
    static final ApplicationModule_ProvideAccountManagerFactory INSTANCE = new ApplicationModule_ProvideAccountManagerFactory();
  }
}
