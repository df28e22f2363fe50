/*
 * Supplies AutomationInitializer to Dagger from
 * ApplicationModule.INSTANCE.provideAutomationInitializer. Each get calls the module anew and
 * throws NullPointerException if it returns null. create hands back one shared factory instance.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.automation.AutomationInitializer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAutomationInitializerFactory implements Factory<AutomationInitializer> {
  @Override
  public AutomationInitializer get() {
    return provideAutomationInitializer();
  }

  public static ApplicationModule_ProvideAutomationInitializerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static so callers can obtain the value without a factory instance. The module is consulted
   * again on each call.
   */
  public static AutomationInitializer provideAutomationInitializer() {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAutomationInitializer());
  }

  private static final class InstanceHolder {
    static final ApplicationModule_ProvideAutomationInitializerFactory INSTANCE = new ApplicationModule_ProvideAutomationInitializerFactory();
  }
}
