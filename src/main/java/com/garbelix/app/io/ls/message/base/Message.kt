/*
 * Gson-serialized envelope carrying a request type, a request id and either a plain text body or a
 * Base64 body. The nested Builder collects the values, and build decides which body field to fill;
 * exactly one of the two is set and the other stays null.
 */
package com.garbelix.app.io.ls.message.base

import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Message : Serializable {

    @SerializedName("Base64Body")
    private var base64Body: String? = null

    @SerializedName("Body")
    private var body: String? = null

    @SerializedName("LsRequestId")
    private var lsRequestId: Int = 0

    @SerializedName("TypeId")
    private var typeId: Int = 0

    class Builder {
        private var typeId = 0
        private var requestId = 0
        private var body: String? = null
        /**
         * Defaults to an empty array, so a build with neither base64Body nor body still sets
         * Base64Body, encoded from zero bytes.
         */
        private var byteArray = ByteArray(0)

        fun typeId(typeId: Int): Builder {
            this.typeId = typeId
            return this
        }

        fun requestId(requestId: Int): Builder {
            this.requestId = requestId
            return this
        }

        fun body(value: String?): Builder {
            body = value
            return this
        }

        /**
         * Takes raw bytes; the Base64 encoding happens in build, and only when no body is set.
         */
        fun base64Body(value: ByteArray): Builder {
            byteArray = value
            return this
        }

        fun build(): Message {
            val message = Message()
            // A null or empty body falls back to the byte array: body("") plus base64Body(bytes)
            // yields a Base64Body and leaves Body null.
            if (body.isNullOrEmpty()) {
                message.base64Body = Base64.encodeToString(byteArray, Base64.DEFAULT)
            } else {
                message.body = body
            }
            message.typeId = typeId
            message.lsRequestId = requestId
            return message
        }
    }
}
