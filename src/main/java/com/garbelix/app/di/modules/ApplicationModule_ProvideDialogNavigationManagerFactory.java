/*
 * Supplies DialogNavigationManager to Dagger: get() delegates to the static
 * provideDialogNavigationManager(), which calls ApplicationModule.INSTANCE, and create() returns
 * one shared factory object.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.DialogNavigationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDialogNavigationManagerFactory implements Factory<DialogNavigationManager> {
  @Override
  public DialogNavigationManager get() {
    return provideDialogNavigationManager();
  }

  public static ApplicationModule_ProvideDialogNavigationManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Nothing is cached here, so every call asks the module again; a null result throws
   * NullPointerException at this point rather than reaching an injection site.
   */
  public static DialogNavigationManager provideDialogNavigationManager() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideDialogNavigationManager());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideDialogNavigationManagerFactory INSTANCE = new ApplicationModule_ProvideDialogNavigationManagerFactory();
  }
}
