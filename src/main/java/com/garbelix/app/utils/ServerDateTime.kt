/*
 * Produces Joda DateTime values in the trading account's server time zone, which is read from
 * accountManager's account as a zone ID and passed to DateTimeZone.forID. Each method uses the
 * application's trueTime clock when it reports hasTheTime. It falls back to the device clock when
 * trueTime is not ready or its call throws. Methods that take millis or text use the clock only to
 * pick a zone, then replace the instant with withMillis, so the caller's instant is kept and only
 * its zone changes. The expiration helpers build on getCurrentServerDateTime, and the formatters
 * build on getServerDateFormatTime.
 */
package com.garbelix.app.utils

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.UtilsEntryPoints
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMinute
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.managers.AccountManager
import dagger.hilt.android.EntryPointAccessors
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class ServerDateTime {

    /**
     * Resolved once, on first use, through the Hilt entry point on the application context, so the
     * application instance must exist before any method here runs.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, UtilsEntryPoints.ServerDateTimeEntryPoint::class.java).accountManager
    }

    // Method to get the current server time in DateTime format
    // addMtOffset adds 11 minutes to the server time
    fun getCurrentServerDateTime(addMtOffset: Boolean = false): DateTime {
        return if (ActivTraderApplication.instance.trueTime.hasTheTime()) {
            try {
                // The trueTime instant is moved into the server zone without changing the instant,
                // then the optional offset is added and the result passes through
                // removeAllAfterMinute.
                DateTime(ActivTraderApplication.instance.trueTime.now().time).withZone(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).plusMinutes(if (addMtOffset) 11 else 0).removeAllAfterMinute()
            } catch (e: Exception) {
                // Any exception from the trueTime path lands here, including an unknown zone ID,
                // and the same steps repeat on the device clock; an unknown zone ID is not caught
                // on this line.
                val default = DateTime.now(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).plusMinutes(if (addMtOffset) 11 else 0).removeAllAfterMinute()
                default
            }
        } else {
            val default = DateTime.now(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).plusMinutes(if (addMtOffset) 11 else 0).removeAllAfterMinute()
            default
        }
    }

    val currentServerDateTimeWithSeconds: DateTime get() {
        // An empty zone ID skips DateTimeZone.forID and returns the instant in the JVM default
        // zone; neither branch adds the minute offset or calls removeAllAfterMinute.
        return if (accountManager.account.serverTimeZoneOffset.isNotEmpty()) {
            if (ActivTraderApplication.instance.trueTime.hasTheTime()) {
                try {
                    DateTime(ActivTraderApplication.instance.trueTime.now().time).withZone(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset))
                } catch (e: Exception) {
                    DateTime.now(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset))
                }
            } else
                DateTime.now(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset))
        } else {
            if (ActivTraderApplication.instance.trueTime.hasTheTime()) {
                try {
                    DateTime(ActivTraderApplication.instance.trueTime.now().time)
                } catch (e: Exception) {
                    DateTime.now()
                }
            } else
                DateTime.now()
        }
    }

    // Method overload to get the server date-time from a given Unix timestamp
    fun getServerDateFormatTime(millis: Long): DateTime {
        // The outer catch takes the IllegalArgumentException that DateTimeZone.forID throws for an
        // unknown zone ID, which escapes the inner catch because that fallback calls forID again.
        return try {
            if (ActivTraderApplication.instance.trueTime.hasTheTime())
                try {
                    // withMillis keeps the zone but replaces the instant, so trueTime only
                    // supplies the zone; for example, millis 0 with zone "+02:00" gives
                    // 1970-01-01T02:00+02:00.
                    DateTime(ActivTraderApplication.instance.trueTime.now().time).withZone(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).withMillis(millis)
                } catch (e: Exception) {
                    DateTime.now(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).withMillis(millis)
                }
            else
                DateTime.now(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).withMillis(millis)
        } catch (e: java.lang.IllegalArgumentException) {
            // For an unknown zone ID, the same instant is returned in the JVM default zone.
            if (ActivTraderApplication.instance.trueTime.hasTheTime())
                try {
                    DateTime(ActivTraderApplication.instance.trueTime.now().time).withMillis(millis)
                } catch (e: Exception) {
                    DateTime.now().withMillis(millis)
                }
            else
                DateTime.now().withMillis(millis)
        }
    }

    fun getServerDateFormatTimeRetainFields(date: Date): DateTime {
        return try {
            try {
                // withZoneRetainFields keeps the wall-clock fields and moves the instant; a Date
                // that reads 10:00 in a UTC device zone becomes 10:00 in a "+02:00" server zone,
                // which is 08:00 UTC.
                DateTime(date).withZoneRetainFields(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset))
            } catch (e: Exception) {
                // Unlike the line above, this fallback keeps the Date's instant rather than its
                // fields.
                DateTime.now().withZoneRetainFields(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).withMillis(date.time)
            }
        } catch (e: java.lang.IllegalArgumentException) {
            try {
                DateTime(date)
            } catch (e: Exception) {
                DateTime.now().withMillis(date.time)
            }
        }
    }


    // Method to get the server date-time from an input string with optional dateTimeFormat
    fun getServerDateFormatTime(dateText: String, dateTimeFormat: String? = null): DateTime {
        // Starts as the device's current time so the catch block has a value; text that fails to
        // parse therefore yields the time at the start of the call instead of an error.
        var time = DateTime.now()
        return try {
            time = if (dateTimeFormat.isNotNullAndEmpty()) {
                // The pattern is used when dateTimeFormat passes isNotNullAndEmpty; otherwise the
                // DateTime constructor parses the text as ISO 8601.
                DateTimeFormat.forPattern(dateTimeFormat).parseDateTime(dateText)
            } else
                DateTime(dateText)
            if (ActivTraderApplication.instance.trueTime.hasTheTime())
                try {
                    // withZone does not change the instant, so the parsed instant is kept and only
                    // shown in the server zone.
                    DateTime(ActivTraderApplication.instance.trueTime.now().time).withZone(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).withMillis(time.withZone(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).millis)
                } catch (e: Exception) {
                    DateTime.now(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).withMillis(time.withZone(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).millis)
                }
            else
                DateTime.now(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).withMillis(time.withZone(DateTimeZone.forID(accountManager.account.serverTimeZoneOffset)).millis)
        } catch (e: java.lang.IllegalArgumentException) {
            if (ActivTraderApplication.instance.trueTime.hasTheTime())
                try {
                    DateTime(ActivTraderApplication.instance.trueTime.now().time).withMillis(time.millis)
                } catch (e: Exception) {
                    DateTime.now().withMillis(time.millis)
                }
            else
                DateTime.now().withMillis(time.millis)
        }
    }

    // Method overload to get the server date-time from a given Unix timestamp
    fun getServerDateFormatTime(serverTimeZoneOffset:String, millis: Long): DateTime {
        // Works like the millis-only overload with a caller-given zone, but an unknown zone ID is
        // not caught and its IllegalArgumentException reaches the caller.
        return if (ActivTraderApplication.instance.trueTime.hasTheTime())
            try {
                DateTime(ActivTraderApplication.instance.trueTime.now().time).withZone(DateTimeZone.forID(serverTimeZoneOffset)).withMillis(millis)
            } catch (e: Exception) {
                DateTime.now(DateTimeZone.forID(serverTimeZoneOffset)).withMillis(millis)
            }
        else
            DateTime.now(DateTimeZone.forID(serverTimeZoneOffset)).withMillis(millis)
    }

    // Method to get the formatted current server date-time using a given pattern
    @JvmOverloads
    fun formatServerTime(pattern: String, millis: Long = currentServerDateTimeWithSeconds.millis): String {
        // By default this prints the current server time with seconds; an unknown account zone
        // prints in the JVM default zone.
        return DateTimeFormat.forPattern(pattern).print(getServerDateFormatTime(millis))
    }

    // Method to get the formatted current server date-time using a given pattern with time zone
    fun formatServerTimeWithTimeZone(pattern: String, millis: Long = currentServerDateTimeWithSeconds.millis, serverTimeZoneOffset: String): String {
        // Because millis sits between two parameters, a Kotlin caller that omits it must pass
        // serverTimeZoneOffset by name.
        return DateTimeFormat.forPattern(pattern).print(getServerDateFormatTime(serverTimeZoneOffset, millis))
    }

    // Method to get the date-time from an input string with optional dateTimeFormat
    fun getDateFormatTime(dateText: String, dateTimeFormat: String? = null): DateTime {
        var time = DateTime.now()
        return try {
            time = if (dateTimeFormat.isNotNullAndEmpty()) {
                DateTimeFormat.forPattern(dateTimeFormat).parseDateTime(dateText)
            } else
                DateTime(dateText)
            // Unlike the server-zone text overload, every branch returns the parsed instant in the
            // JVM default zone.
            if (ActivTraderApplication.instance.trueTime.hasTheTime())
                try {
                    DateTime(ActivTraderApplication.instance.trueTime.now().time).withMillis(time.millis)
                } catch (e: Exception) {
                    DateTime.now().withMillis(time.millis)
                }
            else
                DateTime.now().withMillis(time.millis)
        } catch (e: java.lang.IllegalArgumentException) {
            // A parse failure returns the time taken at the start of the call.
            if (ActivTraderApplication.instance.trueTime.hasTheTime())
                try {
                    DateTime(ActivTraderApplication.instance.trueTime.now().time).withMillis(time.millis)
                } catch (e: Exception) {
                    DateTime.now().withMillis(time.millis)
                }
            else
                DateTime.now().withMillis(time.millis)
        }
    }

    /**
     * A positive user value wins over the order value; for example (0, 5000) gives 5000, (3000,
     * 5000) gives 3000, and (-1, -1) gives the current server time with the 11-minute offset.
     */
    fun getSelectedExpirationDateTime(expirationSetByUser: Long, orderExpiration: Long): DateTime {
        return if (expirationSetByUser <= 0 && orderExpiration <= 0)
            getCurrentServerDateTime(true)
        else if (expirationSetByUser == orderExpiration) {
            getCurrentServerDateTime(true).withMillis(orderExpiration)
        } else
            getCurrentServerDateTime(true).withMillis(if (expirationSetByUser <= 0) orderExpiration else expirationSetByUser)
    }

    fun getSelectedExpirationDateTime(expirationSetByUser: Long): DateTime {
        // Zero or negative means no user choice, so the default is the current server time with
        // the 11-minute offset.
        return if (expirationSetByUser <= 0)
            getCurrentServerDateTime(true)
        else
            getCurrentServerDateTime(true).withMillis(expirationSetByUser)
    }
}
