/*
 * Supplies NavigationManager to Dagger: get() forwards to the static provideNavigationManager(),
 * which calls ApplicationModule.INSTANCE, and create() returns one shared factory instance.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.NavigationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNavigationManagerFactory implements Factory<NavigationManager> {
  @Override
  public NavigationManager get() {
    return provideNavigationManager();
  }

  public static ApplicationModule_ProvideNavigationManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Every call reaches the module again, as nothing is cached; a null from the module throws
   * NullPointerException here.
   */
  public static NavigationManager provideNavigationManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideNavigationManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideNavigationManagerFactory INSTANCE = new ApplicationModule_ProvideNavigationManagerFactory();
  }
}
