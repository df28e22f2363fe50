/*
 * Supplies a ProtoParser by forwarding get() to the static provider, which calls
 * LightStreamerModule's singleton and rejects null.
 */
package com.garbelix.app.di.modules;

import com.garbelix.app.utils.ProtoParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightStreamerModule_ProvideProtoParserFactory implements Factory<ProtoParser> {
  @Override
  public ProtoParser get() {
    return provideProtoParser();
  }

  public static LightStreamerModule_ProvideProtoParserFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProtoParser provideProtoParser() {
    // If the module returns null, this throws here rather than passing null on to the class that
    // receives it.
    return Preconditions.checkNotNullFromProvides(LightStreamerModule.INSTANCE.provideProtoParser());
  }

  private static final class InstanceHolder {
    static final LightStreamerModule_ProvideProtoParserFactory INSTANCE = new LightStreamerModule_ProvideProtoParserFactory();
  }
}
