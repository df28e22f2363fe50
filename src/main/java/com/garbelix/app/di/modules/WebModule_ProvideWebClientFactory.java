/*
 * Supplies a WebClient from WebModule's singleton. get() defers to the static provider, which
 * rejects a null result.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.file_cache.account.WebClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebModule_ProvideWebClientFactory implements Factory<WebClient> {
  @Override
  public WebClient get() {
    // There is no caching here, so each get() asks the module again.
    return provideWebClient();
  }

  public static WebModule_ProvideWebClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebClient provideWebClient() {
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideWebClient());
  }

  private static final class InstanceHolder {
    static final WebModule_ProvideWebClientFactory INSTANCE = new WebModule_ProvideWebClientFactory();
  }
}
