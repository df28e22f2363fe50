/*
 * Supplies SharedPreferencesManager to Dagger: get() forwards to the static
 * provideSharedPreferencesManager(), which calls ApplicationModule.INSTANCE, and create() returns
 * one shared factory.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.SharedPreferencesManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSharedPreferencesManagerFactory implements Factory<SharedPreferencesManager> {
  @Override
  public SharedPreferencesManager get() {
    return provideSharedPreferencesManager();
  }

  public static ApplicationModule_ProvideSharedPreferencesManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * This factory keeps no value, so each call asks the module again; a null return throws
   * NullPointerException here instead of reaching an injection site.
   */
  public static SharedPreferencesManager provideSharedPreferencesManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideSharedPreferencesManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideSharedPreferencesManagerFactory INSTANCE = new ApplicationModule_ProvideSharedPreferencesManagerFactory();
  }
}
