/*
 * Hands Dagger an AccountInitializeManager taken from ApplicationModule.INSTANCE. get and the
 * static provide method give the same result, and a null from the module raises
 * NullPointerException via checkNotNullFromProvides. create shares one factory instance.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.AccountInitializeManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAccountInitializeManagerFactory implements Factory<AccountInitializeManager> {
  @Override
  public AccountInitializeManager get() {
    return provideAccountInitializeManager();
  }

  public static ApplicationModule_ProvideAccountInitializeManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Called on every get; whether the manager is new each time depends on the module method.
   */
  public static AccountInitializeManager provideAccountInitializeManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAccountInitializeManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideAccountInitializeManagerFactory INSTANCE = new ApplicationModule_ProvideAccountInitializeManagerFactory();
  }
}
