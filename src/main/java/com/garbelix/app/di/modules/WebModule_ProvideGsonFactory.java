/*
 * Supplies a Gson instance from WebModule's singleton. get() forwards to the static provider,
 * which rejects null.
 */
package com.garbelix.app.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static WebModule_ProvideGsonFactory create() {
    // One lazily built, stateless factory serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideGson());
  }

  private static final class InstanceHolder {
    static final WebModule_ProvideGsonFactory INSTANCE = new WebModule_ProvideGsonFactory();
  }
}
