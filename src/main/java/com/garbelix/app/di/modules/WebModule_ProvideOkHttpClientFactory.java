/*
 * Builds an OkHttpClient through WebModule's singleton, which needs a CookieManager. Unlike the
 * stateless factories, this one keeps a provider for that dependency and resolves it again on
 * every get().
 */
package com.garbelix.app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.net.CookieManager;

import okhttp3.OkHttpClient;

public final class WebModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<CookieManager> cookieManagerProvider;

  public WebModule_ProvideOkHttpClientFactory(Provider<CookieManager> cookieManagerProvider) {
    this.cookieManagerProvider = cookieManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(cookieManagerProvider.get());
  }

  public static WebModule_ProvideOkHttpClientFactory create(
      Provider<CookieManager> cookieManagerProvider) {
    // Creates a new factory on each call, because each one carries its own provider and so cannot
    // be shared as a single instance.
    return new WebModule_ProvideOkHttpClientFactory(cookieManagerProvider);
  }

  public static OkHttpClient provideOkHttpClient(CookieManager cookieManager) {
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideOkHttpClient(cookieManager));
  }
}
