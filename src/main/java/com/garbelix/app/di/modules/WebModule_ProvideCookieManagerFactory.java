/*
 * Supplies a java.net.CookieManager from WebModule's singleton. get() defers to the static
 * provider, which null-checks the module's result.
 */
package com.garbelix.app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

public final class WebModule_ProvideCookieManagerFactory implements Factory<CookieManager> {
  @Override
  public CookieManager get() {
    return provideCookieManager();
  }

  public static WebModule_ProvideCookieManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CookieManager provideCookieManager() {
    // Throws if the module returns null, so no consumer ever receives a null CookieManager.
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideCookieManager());
  }

  private static final class InstanceHolder {
    static final WebModule_ProvideCookieManagerFactory INSTANCE = new WebModule_ProvideCookieManagerFactory();
  }
}
