/*
 * Turns a timestamp into a label relative to the current server day: the time for today, a
 * yesterday text, a weekday name for the five days before that, or day and month otherwise, with
 * an isFull form that adds the time. Day bounds are midnights of ServerDateTime's current time,
 * while printed text uses the device default zone and ResourcesProvider's locale. Long.MIN_VALUE
 * means no time and yields an empty string, and getRelativeDays counts whole days to a future
 * date.
 */
package com.garbelix.app.utils

import com.garbelix.app.R
import org.joda.time.DateTimeZone

object RelativeTime {

    private const val TODAY_PATTERN = "HH:mm"
    private const val TODAY_FULL_PATTERN = TODAY_PATTERN

    /**
     * Yesterday's full form prints only the bare time, and the day word comes from a string
     * resource.
     */
    private const val YESTERDAY_FULL_PATTERN = TODAY_PATTERN

    private const val WEEK_AGO_PATTERN = "EEEE"
    /**
     * EEEE prints the full weekday name, and the full form adds a line break and a space before
     * the 24-hour time.
     */
    private const val WEEK_AGO_FULL_PATTERN = "EEEE\n $TODAY_PATTERN"

    /**
     * d MMM prints the day number and short month, for example 3 Mar in an English locale.
     */
    private const val MORE_THAN_A_WEEK_AGO_PATTERN = "d MMM"
    private const val MORE_THAN_A_WEEK_AGO_FULL_PATTERN = "$MORE_THAN_A_WEEK_AGO_PATTERN\n $TODAY_PATTERN"

    /**
     * Joda intervals include their start and exclude their end, and they are checked in the order
     * today, yesterday, last week, so anything else, including dates after today, gets day and
     * month.
     */
    fun getRelativeTimeToString(milliseconds: Long, isFull: Boolean): String {
        if (milliseconds == Long.MIN_VALUE) return ""
        val serverDate = ServerDateTime().getServerDateFormatTime(milliseconds)
        // Today runs from this midnight up to, but not including, tomorrow's midnight.
        val interval1 = org.joda.time.Interval(
            ServerDateTime().getCurrentServerDateTime(false).withTime(0, 0, 0, 0),
            ServerDateTime().getCurrentServerDateTime(false).plusDays(1).withTime(0, 0, 0, 0),
        )
        val interval2 = org.joda.time.Interval(
            ServerDateTime().getCurrentServerDateTime(false).minusDays(1).withTime(0, 0, 0, 0),
            ServerDateTime().getCurrentServerDateTime(false).withTime(0, 0, 0, 0)
        )
        // This covers midnight six days ago to yesterday's midnight, which is five days, so if
        // today is Friday it spans Saturday to Wednesday and never repeats today's or yesterday's
        // weekday.
        val interval3 = org.joda.time.Interval(
            ServerDateTime().getCurrentServerDateTime(false).minusDays(6).withTime(0, 0, 0, 0),
            ServerDateTime().getCurrentServerDateTime(false).minusDays(1).withTime(0, 0, 0, 0)
        )
        return when {
            // The today text is joined directly to the time, then trimIndent strips blank first
            // and last lines and common indentation.
            interval1.contains(serverDate) -> if (isFull) {
                "${ResourcesProvider.getString(R.string.text_today)}${
                    ServerDateTime()
                        .getServerDateFormatTime(milliseconds)
                        .withZone(DateTimeZone.getDefault())
                        .toString(TODAY_FULL_PATTERN, ResourcesProvider.locale)
                }".trimIndent()
            } else {
                ServerDateTime()
                    .getServerDateFormatTime(milliseconds)
                    .withZone(DateTimeZone.getDefault())
                    .toString(TODAY_PATTERN, ResourcesProvider.locale)!!
            }
            interval2.contains(serverDate) -> if (isFull) {
                "${ResourcesProvider.getString(R.string.text_yesterday)}${
                    ServerDateTime()
                        .getServerDateFormatTime(milliseconds)
                        .withZone(DateTimeZone.getDefault())
                        .toString(YESTERDAY_FULL_PATTERN, ResourcesProvider.locale)
                }".trimIndent()
            } else {
                ResourcesProvider.getString(R.string.text_yesterday)
            }
            interval3.contains(serverDate) -> if (isFull) {
                ServerDateTime()
                    .getServerDateFormatTime(milliseconds)
                    .withZone(DateTimeZone.getDefault())
                    .toString(WEEK_AGO_FULL_PATTERN, ResourcesProvider.locale)
            } else {
                ServerDateTime()
                    .getServerDateFormatTime(milliseconds)
                    .withZone(DateTimeZone.getDefault())
                    .toString(WEEK_AGO_PATTERN, ResourcesProvider.locale)
            }
            else -> if (isFull) {
                ServerDateTime()
                    .getServerDateFormatTime(milliseconds)
                    .withZone(DateTimeZone.getDefault())
                    .toString(MORE_THAN_A_WEEK_AGO_FULL_PATTERN, ResourcesProvider.locale)
            } else {
                ServerDateTime()
                    .getServerDateFormatTime(milliseconds)
                    .withZone(DateTimeZone.getDefault())
                    .toString(MORE_THAN_A_WEEK_AGO_PATTERN, ResourcesProvider.locale)
            }
        }
    }

    /**
     * In this date-only form, only today and yesterday get words, and every other timestamp,
     * recent or future, prints as day and month.
     */
    fun getRelativeDateToString(milliseconds: Long): String {
        if (milliseconds == Long.MIN_VALUE) return ""
        val serverDate = ServerDateTime().getServerDateFormatTime(milliseconds)
        val interval1 = org.joda.time.Interval(
            ServerDateTime().getCurrentServerDateTime(false).withTime(0, 0, 0, 0),
            ServerDateTime().getCurrentServerDateTime(false).plusDays(1).withTime(0, 0, 0, 0),
        )
        val interval2 = org.joda.time.Interval(
            ServerDateTime().getCurrentServerDateTime(false).minusDays(1).withTime(0, 0, 0, 0),
            ServerDateTime().getCurrentServerDateTime(false).withTime(0, 0, 0, 0)
        )
        return when {
            interval1.contains(serverDate) -> ResourcesProvider.getString(R.string.text_today)
            interval2.contains(serverDate) -> ResourcesProvider.getString(R.string.text_yesterday)
            else -> ServerDateTime()
                .getServerDateFormatTime(milliseconds)
                .withZone(DateTimeZone.getDefault())
                .toString(MORE_THAN_A_WEEK_AGO_PATTERN, ResourcesProvider.locale)
        }
    }

    /**
     * Both dates are cut to midnight, so only calendar days count: 09:00 three days ahead, checked
     * at 15:00 today, gives 3, not 2.
     */
    fun getRelativeDays(milliseconds: Long): Int {
        val startTime = ServerDateTime().getServerDateFormatTime(milliseconds).withTime(0, 0, 0, 0)
        val nowTime = ServerDateTime().getCurrentServerDateTime(false).withTime(0, 0, 0, 0)
        // Same-day and past dates give 0, and the check keeps the Interval's start before its end,
        // as Joda requires.
        return if (startTime.isAfter(nowTime))
            org.joda.time.Interval(nowTime, startTime).toPeriod(org.joda.time.PeriodType.days()).days
        else
            0
    }
}
