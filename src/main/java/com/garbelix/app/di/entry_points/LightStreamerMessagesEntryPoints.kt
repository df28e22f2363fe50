/*
 * Provides Hilt entry points in SingletonComponent for LightStreamer message classes, which fetch
 * their dependencies by entry point lookup. The message class gets Gson, the LightStreamer
 * manager, ProtoParser and shared preferences.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.utils.ProtoParser
import com.google.gson.Gson
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object LightStreamerMessagesEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LightStreamerMessageEntryPoint {
        var gson: Gson
        var lightStreamerManager: LightStreamerManager
        var protoParser: ProtoParser
        var sharedPreferencesManager: SharedPreferencesManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LightStreamerMessageIdEntryPoint {
        /**
         * Has a narrower scope than the message entry point: message ids can be resolved with
         * SharedPreferencesManager alone.
         */
        var sharedPreferencesManager: SharedPreferencesManager
    }
}
