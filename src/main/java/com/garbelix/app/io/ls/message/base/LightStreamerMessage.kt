/*
 * Base for outgoing LightStreamer requests: each subclass supplies a request type number, the
 * notification type number it expects back, and a payload string built on demand. Dependencies are
 * pulled lazily from a Hilt entry point on the application context, so none is resolved until
 * first use, but lsMessageId is generated during construction. A subclass's payload getter builds
 * its protobuf request and passes the builder to getStringPayload, which wraps the bytes in a
 * Message envelope and serializes it to JSON. executeNow hands the instance itself to
 * LightStreamerManager.enqueueMessage without reading payload.
 */
package com.garbelix.app.io.ls.message.base

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.LightStreamerMessagesEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.utils.ProtoParser
import com.google.gson.Gson
import com.google.protobuf.GeneratedMessageV3
import dagger.hilt.android.EntryPointAccessors

abstract class LightStreamerMessage {

    /**
     * Request type number that getStringPayload writes into the envelope's TypeId.
     */
    abstract val messageId: Int

    /**
     * Type number of the notification this request is answered with; this class itself never reads
     * it.
     */
    abstract val notificationId: Int

    /**
     * Subclasses compute this in a getter, so shared-preference reads and a fresh JSON string
     * happen on every access, each carrying the same lsMessageId.
     */
    abstract val payload: String

    /**
     * Each lazy property below resolves the entry point separately on first access and caches the
     * result per message instance; ActivTraderApplication.instance must be available by then.
     */
    val protoParser: ProtoParser by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            appContext,
            LightStreamerMessagesEntryPoints.LightStreamerMessageEntryPoint::class.java
        )
        hiltEntryPoint.protoParser
    }

    val gson: Gson by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            appContext,
            LightStreamerMessagesEntryPoints.LightStreamerMessageEntryPoint::class.java
        )
        hiltEntryPoint.gson
    }

    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            appContext,
            LightStreamerMessagesEntryPoints.LightStreamerMessageEntryPoint::class.java
        )
        hiltEntryPoint.sharedPreferencesManager
    }

    val lightStreamerManager: LightStreamerManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            appContext,
            LightStreamerMessagesEntryPoints.LightStreamerMessageEntryPoint::class.java
        )
        hiltEntryPoint.lightStreamerManager
    }

    /**
     * Computed once at construction, which already reads SharedPreferencesManager through
     * LightStreamerMessageId, so construction itself needs ActivTraderApplication.instance to be
     * available. Every payload built from this instance carries this id as LsRequestId.
     */
    val lsMessageId: Int = LightStreamerMessageId().generate()

    /**
     * Builds the proto, sets TypeId to messageId and LsRequestId to lsMessageId, and passes the
     * serialized bytes for Base64 encoding, since no body is set.
     */
    protected fun getStringPayload(protoBuilder: GeneratedMessageV3.Builder<*>): String {
        val message = protoBuilder.build() as com.google.protobuf.Message
        val builder = Message.Builder().typeId(messageId)
        builder.requestId(lsMessageId)
        builder.base64Body(message.toByteArray())
        // Base64.DEFAULT wraps its output in lines, and Gson writes those line breaks as the
        // two-character escape backslash-n; each such escape is replaced with String.EMPTY in the
        // returned JSON.
        return gson.toJson(
            builder.build()
        ).replace("\\n", String.EMPTY)
    }

    /**
     * Only enqueues this instance; payload is not evaluated at this point.
     */
    fun executeNow() {
        lightStreamerManager.enqueueMessage(this)
    }
}
