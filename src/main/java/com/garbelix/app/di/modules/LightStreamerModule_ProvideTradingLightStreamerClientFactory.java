/*
 * Supplies a TradingLightStreamerClient. get() delegates to the static provider, which calls
 * LightStreamerModule's singleton and throws rather than return null.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.ls.client.TradingLightStreamerClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightStreamerModule_ProvideTradingLightStreamerClientFactory implements Factory<TradingLightStreamerClient> {
  @Override
  public TradingLightStreamerClient get() {
    return provideTradingLightStreamerClient();
  }

  /**
   * Returns the same shared instance on every call, which works because the factory has no fields
   * to keep apart.
   */
  public static LightStreamerModule_ProvideTradingLightStreamerClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TradingLightStreamerClient provideTradingLightStreamerClient() {
    return Preconditions.checkNotNullFromProvides(LightStreamerModule.INSTANCE.provideTradingLightStreamerClient());
  }

  private static final class InstanceHolder {
    static final LightStreamerModule_ProvideTradingLightStreamerClientFactory INSTANCE = new LightStreamerModule_ProvideTradingLightStreamerClientFactory();
  }
}
