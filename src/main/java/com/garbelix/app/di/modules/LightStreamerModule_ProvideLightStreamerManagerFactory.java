/*
 * Supplies a LightStreamerManager through LightStreamerModule's singleton. get() carries no state
 * and defers to the static provider, which makes the module call and the null check.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.managers.LightStreamerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightStreamerModule_ProvideLightStreamerManagerFactory implements Factory<LightStreamerManager> {
  @Override
  public LightStreamerManager get() {
    // Nothing is cached in this factory, so each call reaches the module method again.
    return provideLightStreamerManager();
  }

  public static LightStreamerModule_ProvideLightStreamerManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LightStreamerManager provideLightStreamerManager() {
    return Preconditions.checkNotNullFromProvides(LightStreamerModule.INSTANCE.provideLightStreamerManager());
  }

  private static final class InstanceHolder {
    static final LightStreamerModule_ProvideLightStreamerManagerFactory INSTANCE = new LightStreamerModule_ProvideLightStreamerManagerFactory();
  }
}
