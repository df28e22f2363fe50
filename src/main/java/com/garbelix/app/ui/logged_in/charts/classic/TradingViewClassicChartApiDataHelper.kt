/*
 * Converts between app data and the string formats of a TradingView-style chart API. It builds a
 * sessions string from trading session protos, picks a supported language code, and maps the
 * account's server time zone to a zone name. It also translates resolutions to and from history
 * periods and parses "symbol_resolution" identifiers. The only state is the lazily resolved
 * accountManager, which getTimeZone uses.
 */
package com.garbelix.app.ui.logged_in.charts.classic

import atplatform.idl.ATPlatformMessages.HistoryQuotesPeriodProto
import atplatform.idl.ATPlatformMessages.TradingSessionProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.Config
import com.garbelix.app.di.entry_points.ChartsBridgeEntryPoints
import com.garbelix.app.io.extensions.DateTimeExtensions
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMinute
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.utils.Language
import com.garbelix.app.utils.ServerDateTime
import dagger.hilt.android.EntryPointAccessors

object TradingViewClassicChartApiDataHelper {

    /**
     * Resolved through a Hilt entry point on first access, so the application instance must
     * already exist when getTimeZone is first called.
     */
    val accountManager: AccountManager by lazy {
        val am = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            am,
            ChartsBridgeEntryPoints.TradingViewClassicChartApiDataHelperEntryPoint::class.java
        ).accountManager
    }

    /**
     * Groups sessions as "days:start-end,start-end|days:start-end". For example, dayOfWeek 1 and 2
     * both running 09:00-17:30 give the key "0900-1730" with value "23", which yields
     * "23:0900-1730". The maps are HashMaps, so the order of the "|" groups is not fixed.
     */
    fun getSessions(tradingSessionsList: List<TradingSessionProto>): String {
        val flatSessions = StringBuilder()
        val mapOfStartEnd = hashMapOf<String, String>()
        val mapOfDays = hashMapOf<String, String>()

        //If empty session, open 7 days 24 hs
        return if (tradingSessionsList.isNotEmpty()) {

            tradingSessionsList.forEach { tradingSessionProto: TradingSessionProto ->
                val start = StringBuilder()
                // An hour of 24 is mapped to 0 because withHourOfDay only takes 0-23. The current
                // server date only carries the hour and minute, and removeAllAfterMinute clears
                // the rest.
                val startFomatted = (
                    ServerDateTime()
                        .getCurrentServerDateTime(false)
                        .withHourOfDay(if (tradingSessionProto.startHour == 24) 0 else tradingSessionProto.startHour)
                        .withMinuteOfHour(tradingSessionProto.startMinute)).removeAllAfterMinute()
                // Zero-pads to two digits, e.g. hour 9 becomes "09".
                if (startFomatted.hourOfDay.toString().length == 1) {
                    start.append("0")
                }
                start.append(startFomatted.hourOfDay)
                if (startFomatted.minuteOfHour.toString().length == 1) {
                    start.append("0")
                }
                start.append(startFomatted.minuteOfHour)

                start.append("-")

                // The end time is appended to the same builder after the dash, so the key reads
                // "HHMM-HHMM".
                val endFormatted = (
                    ServerDateTime()
                        .getCurrentServerDateTime(false)
                        .withHourOfDay(if (tradingSessionProto.endHour == 24) 0 else tradingSessionProto.endHour)
                        .withMinuteOfHour(tradingSessionProto.endMinute)).removeAllAfterMinute()
                if (endFormatted.hourOfDay.toString().length == 1) {
                    start.append("0")
                }
                start.append(endFormatted.hourOfDay)
                if (endFormatted.minuteOfHour.toString().length == 1) {
                    start.append("0")
                }
                start.append(endFormatted.minuteOfHour)


                // Days that share an identical time range are concatenated as the one-digit value
                // dayOfWeek + 1, with no separator.
                if (mapOfStartEnd.containsKey(start.toString())) {
                    mapOfStartEnd[start.toString()] = mapOfStartEnd[start.toString()] + "" + (tradingSessionProto.dayOfWeek + 1)
                } else {
                    mapOfStartEnd.put(start.toString(), "${tradingSessionProto.dayOfWeek + 1}")
                }
            }


            // Inverts the map so that time ranges sharing the same day string are joined with
            // commas under one key.
            for ((key, value) in mapOfStartEnd) {
                if (mapOfDays.containsKey(value)) {
                    mapOfDays[value] = mapOfDays[value] + "," + key
                } else {
                    mapOfDays[value] = key
                }
            }

            //Transform to string sessions = "days:start-end,start-end|days:start-end"
            flatSessions.clear()
            mapOfDays.forEach { (s, s2) ->
                if (flatSessions.isNotEmpty()) {
                    flatSessions.append("|")
                }
                // Each group is written as the day digits, a colon, then the ranges.
                flatSessions.append(s2.toString()).append(":").append(s)
            }

            flatSessions.toString()

        } else {
            // An empty list means the market is open around the clock.
            flatSessions.append("24x7")
            flatSessions.toString()
        }
    }


    /**
     * Any locale language outside the listed codes falls back to "en".
     */
    fun getLanguageCode(): String {
        val languageCode = Language.getLocale().language
        return if (listOf<String>(
                "en",
                "fr",
                "de",
                "it",
                "es",
                "pt",
                "ru",
                "ar"
            ).contains(languageCode)
        )
            languageCode
        else
            "en"
    }


    /**
     * Translates the account's server time zone name into a zone name from a fixed list, e.g.
     * "Etc/GMT+5" becomes "America/New_York". Unknown or unlisted names fall back to "Etc/UTC".
     */
    fun getTimeZone(): String {
        val tvTimeZone = "Etc/UTC"
        val aTimeZone = accountManager.account.serverTimeZoneOffset
        return when (aTimeZone) {
            "Asia/Tokyo" -> "Asia/Tokyo"
            "Asia/Shanghai" -> "Asia/Shanghai"
            "Etc/GMT+5" -> "America/New_York"
            "Etc/GMT+6" -> "America/Chicago"
            "Etc/GMT+7" -> "America/Phoenix"
            "Etc/GMT+8" -> "America/Vancouver"
            "Europe/Sofia" -> "Europe/Athens"
            "Europe/Athens" -> "Europe/Athens"
            "UTC" -> "Etc/UTC"
            "Europe/London" -> "Europe/London"
            "Europe/Moscow" -> "Europe/Moscow"
            "Australia/Sydney" -> "Australia/Sydney"
            "Europe/Amsterdam" -> "Europe/Berlin"
            else -> tvTimeZone
        }
    }


    /**
     * A resolution not in the list falls back to Config.DEFAULT_CHART_PERIOD.
     */
    fun getPeriod(resolution: String): HistoryQuotesPeriodProto {
        return when (resolution) {
            "1" -> HistoryQuotesPeriodProto.M1
            "5" -> HistoryQuotesPeriodProto.M5
            "15" -> HistoryQuotesPeriodProto.M15
            "30" -> HistoryQuotesPeriodProto.M30
            "60" -> HistoryQuotesPeriodProto.H1
            "240" -> HistoryQuotesPeriodProto.H4
            "1D" -> HistoryQuotesPeriodProto.D1
            "1W" -> HistoryQuotesPeriodProto.W1
            "1M" -> HistoryQuotesPeriodProto.MN
            else -> Config.DEFAULT_CHART_PERIOD
        }
    }

    /**
     * This is the inverse of getPeriod. Any other period gives "60", the H1 resolution.
     */
    fun getResolution(period: HistoryQuotesPeriodProto): String {
        return when (period) {
            HistoryQuotesPeriodProto.M1 -> "1"
            HistoryQuotesPeriodProto.M5 -> "5"
            HistoryQuotesPeriodProto.M15 -> "15"
            HistoryQuotesPeriodProto.M30 -> "30"
            HistoryQuotesPeriodProto.H1 -> "60"
            HistoryQuotesPeriodProto.H4 -> "240"
            HistoryQuotesPeriodProto.D1 -> "1D"
            HistoryQuotesPeriodProto.W1 -> "1W"
            HistoryQuotesPeriodProto.MN -> "1M"
            else -> "60"
        }
    }

    /**
     * Parses strings such as "EURUSD_15" into ("EURUSD", M15), after stripping double quotes. Only
     * the first two "_" parts are used. A quoted "\"X_\"" does not end with "_" before stripping,
     * so it lands here with an empty resolution and drops to the defaults. When nothing parses,
     * the defaults are returned only if both are given; otherwise the result is null.
     */
    fun getSymbolIdAndResolution(
        symbolIdAndInterval: String?,
        defaultSymbolId: String? = null,
        defaultPeriod: HistoryQuotesPeriodProto? = null
    ): Pair<String, HistoryQuotesPeriodProto>? {
        if (!symbolIdAndInterval.isNullOrEmpty() && symbolIdAndInterval.contains("_") && !symbolIdAndInterval.endsWith(
                "_"
            )
        ) {
            val split = symbolIdAndInterval.replace("\"", "").split("_")
            val symbolId = split[0]
            val resolution = split[1]
            if (symbolId.isNotEmpty() && resolution.isNotEmpty()) {
                return Pair(symbolId, getPeriod(resolution))
            }
        } else {
            if(!symbolIdAndInterval.isNullOrEmpty() && symbolIdAndInterval.endsWith("_")) {
                // Every underscore is removed, so "A_B_" yields the id "AB".
                val symbolId = symbolIdAndInterval.replace("\"", "").replace("_", "")
                if (symbolId.isNotEmpty()) {
                    //No interval given, fall back to the default period
                    return Pair(symbolId, defaultPeriod ?: Config.DEFAULT_CHART_PERIOD)
                }
            }
        }
        // Also reached when the first branch finds an empty part, e.g. "_15".
        if(!defaultSymbolId.isNullOrEmpty() && defaultPeriod != null) {
            return Pair(defaultSymbolId, defaultPeriod)
        } else {
            return null
        }

    }
}
