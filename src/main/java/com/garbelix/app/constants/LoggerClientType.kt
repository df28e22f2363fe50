/*
 * Identifies the client platform behind a log entry, with UNKNOWN at ordinal 0.
 */
package com.garbelix.app.constants

enum class LoggerClientType {
    UNKNOWN,
    WEB_PLATFORM,
    IOS,
    ANDROID
}
