/*
 * Prints protobuf messages as JSON through one printer per instance, and the printer also writes
 * fields that still hold default values.
 */
package com.garbelix.app.utils

import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.MessageOrBuilder
import com.google.protobuf.util.JsonFormat

class ProtoParser() {
    private val parser = JsonFormat.parser()
    private val printer = JsonFormat.printer().includingDefaultValueFields()

    @Throws(InvalidProtocolBufferException::class)
    fun toJson(message: MessageOrBuilder): String {
        return printer.print(message)
    }
}
