/*
 * Supplies a MarketLightStreamerClient from LightStreamerModule's singleton. Both get() and the
 * static method end in the module call, which is guarded by a null check.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.io.ls.client.MarketLightStreamerClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightStreamerModule_ProvideMarketLightStreamerClientFactory implements Factory<MarketLightStreamerClient> {
  @Override
  public MarketLightStreamerClient get() {
    return provideMarketLightStreamerClient();
  }

  public static LightStreamerModule_ProvideMarketLightStreamerClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MarketLightStreamerClient provideMarketLightStreamerClient() {
    return Preconditions.checkNotNullFromProvides(LightStreamerModule.INSTANCE.provideMarketLightStreamerClient());
  }

  /**
   * The holder class keeps the single factory unbuilt until create() first touches it, and JVM
   * class initialisation makes that first build thread-safe.
   */
  private static final class InstanceHolder {
    static final LightStreamerModule_ProvideMarketLightStreamerClientFactory INSTANCE = new LightStreamerModule_ProvideMarketLightStreamerClientFactory();
  }
}
