/*
 * Provides the two streaming clients, the manager and ProtoParser as application singletons, each
 * built with a no-argument constructor; no provider hands one of these objects to another, so any
 * links between them are not made here.
 */
package com.garbelix.app.di.modules

import com.garbelix.app.io.ls.client.MarketLightStreamerClient
import com.garbelix.app.io.ls.client.TradingLightStreamerClient
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.utils.ProtoParser

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LightStreamerModule {

    @Provides
    @Singleton
    fun provideMarketLightStreamerClient(): MarketLightStreamerClient {
        return MarketLightStreamerClient()
    }

    @Provides
    @Singleton
    fun provideTradingLightStreamerClient(): TradingLightStreamerClient {
        return TradingLightStreamerClient()
    }

    @Provides
    @Singleton
    fun provideLightStreamerManager(): LightStreamerManager {
        // One shared LightStreamerManager serves every injection site for the life of the
        // application component.
        return LightStreamerManager()
    }

    @Provides
    @Singleton
    fun provideProtoParser(): ProtoParser {
        return ProtoParser()
    }
}
