/*
 * Lists log severity levels in rising order, from DEBUG at ordinal 0 to FATAL at ordinal 4.
 */
package com.garbelix.app.constants

enum class LoggerMessageType {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL
}
