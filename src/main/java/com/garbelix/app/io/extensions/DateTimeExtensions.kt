/*
 * Turns Joda DateTime values into display strings and cuts them down to calendar boundaries.
 * toDateTimeString picks a format pattern from string resources by DateTimeType. It passes that
 * pattern and the instant's millis to a new ServerDateTime, which does the formatting. The
 * removeAllAfter functions set every field below a chosen unit to its lowest value, in the
 * DateTime's own zone. Each one is wrapped in try/catch: if the setter chain throws, a
 * property-based form is tried, and after that the receiver is returned unchanged.
 * removeAllAfterWeekWithMinus is built on top of removeAllAfterWeek and removeAllAfterDay.
 */
package com.garbelix.app.io.extensions

import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import org.joda.time.DateTime

object DateTimeExtensions {
    /**
     * Many types share one pattern. The modify screens and pending-order expiration use the
     * reversed format without seconds. History details and symbol expiration use the reversed
     * format with colon. History lists, partial close and charts use the full format. Trades and
     * the history filter use day-month-year. Messages and news use the text-month format. A null
     * dateTimeType, or any value not matched here, falls to else and gets the full format. Each
     * call creates a fresh ServerDateTime and reads the resource string again.
     */
    fun DateTime.toDateTimeString(dateTimeType: DateTimeType? = null) = when (dateTimeType) {
        DateTimeType.NEW_PENDING_ORDER_EXPIRATION -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon_without_seconds), millis
        )
        DateTimeType.MODIFY_POSITION_OPENED -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon_without_seconds), millis
        )
        DateTimeType.MODIFY_ORDER_OPENED -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon_without_seconds), millis
        )
        DateTimeType.MODIFY_ORDER_EXPIRATION -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon_without_seconds), millis
        )
        DateTimeType.PARTIAL_CLOSE_OPENED -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full), millis
        )
        DateTimeType.TRADES_OPENED -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_day_month_year), millis
        )
        DateTimeType.TRADES_EXPIRATION -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_day_month_year), millis
        )
        DateTimeType.HISTORY_OPENED -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full), millis
        )
        DateTimeType.HISTORY_EXPIRATION -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full), millis
        )
        DateTimeType.HISTORY_CLOSED -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full), millis
        )
        DateTimeType.HISTORY_DETAILS_OPENED -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon), millis
        )
        DateTimeType.HISTORY_DETAILS_EXPIRATION -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon), millis
        )
        DateTimeType.HISTORY_DETAILS_CLOSED -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon), millis
        )
        DateTimeType.HISTORY_FILTER -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_day_month_year), millis
        )
        DateTimeType.CHARTS -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full), millis
        )
        DateTimeType.MESSAGES -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_with_text_month_and_time_zone), millis
        )
        DateTimeType.MESSAGE -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_with_text_month_and_time_zone), millis
        )
        DateTimeType.NEWS -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_with_text_month_and_time_zone), millis
        )
        DateTimeType.NEWS_STORY -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_with_text_month_and_time_zone), millis
        )
        DateTimeType.EXPLORE -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_only_day), millis
        )
        DateTimeType.SYMBOL_SPECIFICATION_EXPIRATION -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full_reversed_with_colon), millis
        )
        DateTimeType.SYMBOL_SESSION_CLOCK -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_only_time), millis
        )
        // Only this branch calls formatServerTimeWithTimeZone and passes the zone id "UTC"
        // explicitly. Every other branch uses formatServerTime with no zone argument.
        DateTimeType.ECONOMIC_CALENDAR_TOKEN ->
            ServerDateTime().formatServerTimeWithTimeZone(
                ResourcesProvider.getString(R.string.date_time_format_calendar),
                millis,
                "UTC"
            )
        else -> ServerDateTime().formatServerTime(
            ResourcesProvider.getString(R.string.date_time_format_full), millis
        )
    }

    /**
     * Passes only the instant's millis to a new ServerDateTime and returns the DateTime that
     * getServerDateFormatTime builds. The receiver's zone is not handed over.
     */
    fun DateTime.toServerDateTime(): DateTime {
        return ServerDateTime().getServerDateFormatTime(millis)
    }

    /**
     * Moves to the first day of the same month at 00:00:00.000. For example, the 17th at
     * 15:42:10.500 becomes the 1st at 00:00:00.000. Joda throws when a set value gives an invalid
     * or non-existent local time, such as midnight inside a daylight-saving gap. In that case the
     * property chain is tried, and if that also throws, the receiver comes back as it was.
     */
    fun DateTime.removeAllAfterMonth(): DateTime {
        return try {
            withDayOfMonth(1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0)
                .withMillisOfSecond(0)
        } catch (e: Exception) {
            try {
                dayOfMonth().withMinimumValue().millisOfDay().withMinimumValue()
            } catch (e: Exception) {
                this
            }
        }
    }

    /**
     * Day of week 1 is Monday in Joda's ISO chronology. So a Wednesday at 14:30 becomes that
     * week's Monday at 00:00:00.000, and a Sunday goes back six days, never forward. The fallbacks
     * work as in removeAllAfterMonth.
     */
    fun DateTime.removeAllAfterWeek(): DateTime {
        return try {
            withDayOfWeek(1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0)
                .withMillisOfSecond(0)
        } catch (e: Exception) {
            try {
                dayOfWeek().withMinimumValue().millisOfDay().withMinimumValue()
            } catch (e: Exception) {
                this
            }
        }
    }

    /**
     * Returns midnight of the day before the week start. Monday 00:00:00.000 minus 1 ms is Sunday
     * 23:59:59.999, which removeAllAfterDay cuts to Sunday 00:00:00.000. If a step throws, the
     * chain is retried by subtracting 95 minutes, then 3 hours, then 4 hours; each of these also
     * lands on Sunday before being cut to midnight. The last retry drops the subtraction and
     * yields Monday midnight, and after that the receiver itself is returned.
     */
    fun DateTime.removeAllAfterWeekWithMinus(): DateTime {
        return try {
            removeAllAfterWeek().minusMillis(1).removeAllAfterDay()
        } catch (e: Exception) {
            try {
                removeAllAfterWeek().minusMinutes(95).removeAllAfterDay()
            } catch (e: Exception) {
                try {
                    removeAllAfterWeek().minusHours(3).removeAllAfterDay()
                } catch (e: Exception) {
                    try {
                        removeAllAfterWeek().minusHours(4).removeAllAfterDay()
                    } catch (e: Exception) {
                        try {
                            removeAllAfterWeek().removeAllAfterDay()
                        } catch (e: Exception) {
                            this
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the time to 00:00:00.000 of the same day. removeAllAfterWeekWithMinus depends on this
     * after stepping back into the previous day.
     */
    fun DateTime.removeAllAfterDay(): DateTime {
        return try {
            withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
        } catch (e: Exception) {
            try {
                millisOfDay().withMinimumValue()
            } catch (e: Exception) {
                this
            }
        }
    }

    /**
     * Moves to the last millisecond of the same day, 23:59:59.999. Used together with
     * removeAllAfterDay, this covers a whole day. The fallback sets millisOfDay to its maximum.
     */
    fun DateTime.removeAllAfterDayAddToEndOfDay(): DateTime {
        return try {
            withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999)
        } catch (e: Exception) {
            try {
                millisOfDay().withMaximumValue()
            } catch (e: Exception) {
                this
            }
        }
    }

    /**
     * Keeps the hour and sets minutes, seconds and millis to zero: 10:47:33.120 becomes
     * 10:00:00.000.
     */
    fun DateTime.removeAllAfterHour(): DateTime {
        return try {
            withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
        } catch (e: Exception) {
            try {
                minuteOfHour().withMinimumValue().secondOfMinute().withMinimumValue()
                    .millisOfSecond().withMinimumValue()
            } catch (e: Exception) {
                this
            }
        }
    }

    /**
     * Keeps hour and minute and sets seconds and millis to zero: 10:47:33.120 becomes
     * 10:47:00.000.
     */
    fun DateTime.removeAllAfterMinute(): DateTime {
        return try {
            withSecondOfMinute(0).withMillisOfSecond(0)
        } catch (e: Exception) {
            try {
                secondOfMinute().withMinimumValue().millisOfSecond().withMinimumValue()
            } catch (e: Exception) {
                this
            }
        }
    }

    /**
     * Clears only the millisecond field: 10:47:33.120 becomes 10:47:33.000.
     */
    fun DateTime.removeAllAfterSecond(): DateTime {
        return try {
            withMillisOfSecond(0)
        } catch (e: Exception) {
            try {
                millisOfSecond().withMinimumValue()
            } catch (e: Exception) {
                this
            }
        }
    }
}
