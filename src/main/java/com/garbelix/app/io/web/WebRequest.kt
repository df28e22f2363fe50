/*
 * Defines the JSON request bodies that Gson builds for web calls: logger authentication and
 * batched log messages, password reset and recovery, and five in-app message tracking events
 * (consume, delivery, open, click, close). Each tracking request embeds its own DeviceInfo and
 * MessageContext. The SerializedName strings fix the JSON keys, so Kotlin properties can be
 * renamed freely but the annotation strings cannot change without altering what is sent.
 */
package com.garbelix.app.io.web

import com.garbelix.app.constants.LoggerClientType
import com.garbelix.app.constants.LoggerMessageType
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Declares no members of its own and only groups the nested request classes under one name.
 */
interface WebRequest {
    class LoggerAuthenticateRequest {
        @SerializedName("PublicApiKey")
        var publicApiKey: String = ""

        /**
         * Sends the enum's ordinal rather than its name, so reordering the LoggerClientType
         * constants changes the number the server receives.
         */
        @SerializedName("ClientType")
        var clientType: Int = LoggerClientType.ANDROID.ordinal
    }

    class SendToLoggerRequest {
        /**
         * The JSON key is logMessages while the property is loggerMessages; the list reference is
         * fixed, and add and addAll only append to it.
         */
        @SerializedName("logMessages")
        val loggerMessages: MutableList<LoggerMessage> = mutableListOf()

        fun add(loggerMessage: LoggerMessage) {
            this.loggerMessages.add(loggerMessage)
        }
        /**
         * Appends in the given order and keeps duplicates, so the same message passed twice is
         * sent twice.
         */
        fun addAll(loggerMessages: List<LoggerMessage>) {
            this.loggerMessages.addAll(loggerMessages)
        }

        class LoggerMessage {
            @SerializedName("account")
            var account: Int = 0

            @SerializedName("type")
            var type: Int = LoggerMessageType.DEBUG.ordinal

            @SerializedName("message")
            var message: String = ""

            @SerializedName("stackTrace")
            var stackTrace: String = ""

            /**
             * Set once, when the LoggerMessage object is created, using Joda's ISO-8601 text with
             * the device's current time zone offset, so it records creation time and not send
             * time.
             */
            @SerializedName("loggedOn")
            var loggedOn: String = DateTime().toString()

            @SerializedName("handleTimes")
            var handleTimes: Int = 1

            /**
             * Gson writes this map as a nested JSON object whose keys are the map's keys.
             */
            @SerializedName("additionalDetails")
            var additionalDetails: MutableMap<String, String> = mutableMapOf()

            @SerializedName("session")
            var session: String = ""

            @SerializedName("emailAddress")
            var emailAddress: String = ""

            @SerializedName("clientType")
            var clientType: Int = LoggerClientType.ANDROID.ordinal
        }
    }

    class MessageContext {
        /**
         * Gson leaves out null fields by default, so the location key is absent unless it is set
         * or the Gson instance serializes nulls.
         */
        @SerializedName("location")
        var location: String? = null

        @SerializedName("silentInbox")
        var silentInbox: Boolean = false

        /**
         * Defaults to saving to the inbox without silencing, so callers must change these
         * explicitly for other behavior.
         */
        @SerializedName("saveToInbox")
        var saveToInbox: Boolean = true
    }

    class DeviceInfo {
        @SerializedName("deviceId")
        var deviceId: String? = null

        @SerializedName("appPackageName")
        var appPackageName: String = ""

        @SerializedName("platform")
        var platform: String = ""

        @SerializedName("appVersion")
        var appVersion: String = ""

        @SerializedName("appBuild")
        var appBuild: Int = 0

        @SerializedName("manufacturer")
        var manufacturer: String = ""

        @SerializedName("model")
        var model: String = ""

        @SerializedName("brand")
        var brand: String = ""

        @SerializedName("systemName")
        var systemName: String = ""

        @SerializedName("sdkVersion")
        var sdkVersion: Int = 0

        @SerializedName("systemVersion")
        var systemVersion: String = ""
    }

    class SubmitNewPasswordRequest {
        /**
         * Both password fields are carried as given; nothing here checks that they match or are
         * non-null.
         */
        @SerializedName("password")
        var password: String? = null

        @SerializedName("confirmPassword")
        var confirmPassword: String? = null

        @SerializedName("passwordRecoveryKey")
        var passwordRecoveryKey: String? = null
    }

    /**
     * Each instance creates a new DeviceInfo and MessageContext, so tracking requests never share
     * these objects unless a caller assigns the same one to several. This consume event adds
     * deleteAction and inboxSessionId to the fields the delivery and open events carry.
     */
    class IterableTrackInAppConsumeRequest {
        @SerializedName("userId")
        var userId: String? = null

        @SerializedName("createdAt")
        var createdAt: Long = 0

        @SerializedName("email")
        var email: String = ""

        @SerializedName("messageId")
        var messageId: String = ""

        @SerializedName("deleteAction")
        var deleteAction: String = ""

        @SerializedName("inboxSessionId")
        var inboxSessionId: String = ""

        @SerializedName("deviceInfo")
        var deviceInfo: DeviceInfo = DeviceInfo()

        @SerializedName("messageContext")
        var messageContext: MessageContext = MessageContext()
    }

    class IterableTrackInAppDeliveryRequest {
        @SerializedName("userId")
        var userId: String? = null

        @SerializedName("createdAt")
        var createdAt: Long = 0

        @SerializedName("email")
        var email: String = ""

        @SerializedName("messageId")
        var messageId: String = ""

        @SerializedName("deviceInfo")
        var deviceInfo: DeviceInfo = DeviceInfo()

        @SerializedName("messageContext")
        var messageContext: MessageContext = MessageContext()
    }

    class IterableTrackInAppOpenRequest {
        @SerializedName("userId")
        var userId: String? = null

        @SerializedName("createdAt")
        var createdAt: Long = 0

        @SerializedName("email")
        var email: String = ""

        @SerializedName("messageId")
        var messageId: String = ""

        @SerializedName("deviceInfo")
        var deviceInfo: DeviceInfo = DeviceInfo()

        @SerializedName("messageContext")
        var messageContext: MessageContext = MessageContext()
    }

    class IterableTrackInAppClickRequest {
        @SerializedName("userId")
        var userId: String? = null

        @SerializedName("createdAt")
        var createdAt: Long = 0

        @SerializedName("email")
        var email: String = ""

        @SerializedName("messageId")
        var messageId: String = ""

        /**
         * The click event differs from the open event only by this URL.
         */
        @SerializedName("clickedUrl")
        var clickedUrl: String = ""

        @SerializedName("deviceInfo")
        var deviceInfo: DeviceInfo = DeviceInfo()

        @SerializedName("messageContext")
        var messageContext: MessageContext = MessageContext()
    }

    class IterableTrackInAppCloseRequest {
        @SerializedName("userId")
        var userId: String? = null

        @SerializedName("createdAt")
        var createdAt: Long = 0

        @SerializedName("email")
        var email: String = ""

        @SerializedName("messageId")
        var messageId: String = ""

        @SerializedName("inboxSessionId")
        var inboxSessionId: String = ""

        @SerializedName("deviceInfo")
        var deviceInfo: DeviceInfo = DeviceInfo()

        @SerializedName("messageContext")
        var messageContext: MessageContext = MessageContext()

        /**
         * The close event adds inboxSessionId and this action to the base tracking fields.
         */
        @SerializedName("closeAction")
        var closeAction: String = ""
    }

    class ForgotPasswordRequest {
        @SerializedName("email")
        var email: String? = null

        /**
         * Gson reads this field directly, so if setMobile(null) is called the raw null is what
         * gets serialized, under Gson's usual null handling.
         */
        @SerializedName("isMobile")
        private var isMobile: Boolean? = false

        fun setMobile(value: Boolean?) {
            this.isMobile = value
        }
        /**
         * Maps a null field to false for Kotlin callers only; the value serialized is still the
         * raw field.
         */
        fun isMobile(): Boolean? {
            return this.isMobile ?: false
        }
    }
}
