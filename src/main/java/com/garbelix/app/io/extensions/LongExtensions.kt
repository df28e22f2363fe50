/*
 * Turns a Long time value into display text by choosing a format pattern from string resources for
 * each screen context and passing both to ServerDateTime.formatServerTime. It also converts the
 * same value to a Joda DateTime through ServerDateTime. The receiver is neither changed nor
 * checked here, and all formatting is done inside ServerDateTime. Each call creates a new
 * ServerDateTime and reads the pattern from resources at that moment, so the text follows
 * whichever resources are active then.
 */
package com.garbelix.app.io.extensions

import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import org.joda.time.DateTime

object LongExtensions {

    /**
     * Maps each listed DateTimeType to one of six pattern resources. Several types share a
     * pattern, but each has its own branch, so editing one branch changes only that type. A null
     * type, or any type not listed, goes to the else branch. For example,
     * toDateTimeString(DateTimeType.TRADES_OPENED) uses date_time_format_day_month_year, while
     * toDateTimeString() with no argument uses date_time_format_full.
     */
    fun Long.toDateTimeString(dateTimeType: DateTimeType? = null): String {
        return when (dateTimeType) {
            // Order expiration, position and order modification, and price alerts (further below)
            // all share the without_seconds reversed pattern.
            DateTimeType.NEW_PENDING_ORDER_EXPIRATION -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon_without_seconds),
                    this
                )
            }

            DateTimeType.MODIFY_POSITION_OPENED -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon_without_seconds),
                    this
                )
            }

            DateTimeType.MODIFY_ORDER_OPENED -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon_without_seconds),
                    this
                )
            }

            DateTimeType.MODIFY_ORDER_EXPIRATION -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon_without_seconds),
                    this
                )
            }

            // Partial close, the three history list types, charts and the default branch all share
            // date_time_format_full.
            DateTimeType.PARTIAL_CLOSE_OPENED -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full),
                    this
                )
            }

            // Trade dates and the history filter share the day-month-year pattern.
            DateTimeType.TRADES_OPENED -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_day_month_year),
                    this
                )
            }

            DateTimeType.TRADES_EXPIRATION -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_day_month_year),
                    this
                )
            }

            DateTimeType.HISTORY_OPENED -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full),
                    this
                )
            }

            DateTimeType.HISTORY_EXPIRATION -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full),
                    this
                )
            }

            DateTimeType.HISTORY_CLOSED -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full),
                    this
                )
            }

            // History details and symbol specification expiration use
            // date_time_format_full_reversed_with_colon, not the without_seconds variant used by
            // the order branches.
            DateTimeType.HISTORY_DETAILS_OPENED -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon),
                    this
                )
            }

            DateTimeType.HISTORY_DETAILS_EXPIRATION -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon),
                    this
                )
            }

            DateTimeType.HISTORY_DETAILS_CLOSED -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon),
                    this
                )
            }

            DateTimeType.HISTORY_FILTER -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_day_month_year),
                    this
                )
            }

            DateTimeType.CHARTS -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full),
                    this
                )
            }

            // Message and news types, for lists and single items alike, use the pattern with text
            // month and time zone.
            DateTimeType.MESSAGES -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_with_text_month_and_time_zone),
                    this
                )
            }

            DateTimeType.MESSAGE -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_with_text_month_and_time_zone),
                    this
                )
            }

            DateTimeType.NEWS -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_with_text_month_and_time_zone),
                    this
                )
            }

            DateTimeType.NEWS_STORY -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_with_text_month_and_time_zone),
                    this
                )
            }

            DateTimeType.SYMBOL_SPECIFICATION_EXPIRATION -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon),
                    this
                )
            }

            // The session clock is the only branch that uses date_time_format_only_time.
            DateTimeType.SYMBOL_SESSION_CLOCK -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_only_time),
                    this
                )
            }

            DateTimeType.PRICE_ALERT -> {
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon_without_seconds),
                    this
                )
            }

            else -> {
                // Reached for a null dateTimeType, which is the default argument, and for any type
                // without its own branch.
                ServerDateTime().formatServerTime(
                    ResourcesProvider.getString(R.string.date_time_format_full),
                    this
                )
            }
        }
    }

    /**
     * Returns whatever ServerDateTime.getServerDateFormatTime builds from the receiver; no pattern
     * or DateTimeType is involved.
     */
    fun Long.toServerDateTime(): DateTime {
        return ServerDateTime().getServerDateFormatTime(this)
    }
}
