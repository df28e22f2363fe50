/*
 * Requests historical quote bars for one or more symbols over a period. The private primary
 * constructor is reached only through secondary constructors: market requests take a symbol list,
 * one bar per symbol, period D1 and isChart false, while chart requests take a single symbol, a
 * period and an optional bar count, with isChart true. The payload getter reads symbolIds at build
 * time, so replacing that var list after construction changes what is sent.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetHistoryQuotesMessage private constructor(
    var symbolIds: List<String>,
    private val countOfTheLastBars: Int,
    val historyQuotesPeriod: ATPlatformMessages.HistoryQuotesPeriodProto = ATPlatformMessages.HistoryQuotesPeriodProto.D1,
    val isChart: Boolean
) :
    LightStreamerMessage() {

    companion object {
        /**
         * Bar count used by both market constructors.
         */
        private const val SYMBOL_COUNT_OF_THE_LAST_BARS = 1
    }

    /**
     * Starts with an empty list, so symbolIds must be assigned before the payload carries any
     * symbol and before chartSymbol is read.
     */
    constructor()
            : this(
        mutableListOf(),
        SYMBOL_COUNT_OF_THE_LAST_BARS,
        ATPlatformMessages.HistoryQuotesPeriodProto.D1,
        false
    )

    constructor(symbolList: List<String>)
            : this(symbolList, SYMBOL_COUNT_OF_THE_LAST_BARS, ATPlatformMessages.HistoryQuotesPeriodProto.D1, false)

    /**
     * Example: ("S", D1, 50) sends symbol S, period D1 and a bar count of 50, with isChart true.
     */
    constructor(
        symbolId: String,
        historyQuotesPeriod: ATPlatformMessages.HistoryQuotesPeriodProto,
        countOfTheLastBars: Int
    )
            : this(listOf(symbolId), countOfTheLastBars, historyQuotesPeriod, true)

    // A non-positive bar count leaves the count unset in the request
    constructor(
        symbolId: String,
        historyQuotesPeriod: ATPlatformMessages.HistoryQuotesPeriodProto
    )
            : this(symbolId, historyQuotesPeriod, -1)

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_HISTORY_QUOTES_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_HISTORY_QUOTES_NOTIFICATION.number

    /**
     * Returns the first symbol and throws IndexOutOfBoundsException when symbolIds is empty.
     */
    val chartSymbol: String get() {
        return symbolIds[0]
    }

    fun isForMarket(): Boolean {
        return !isChart
    }

    override val payload: String
        get() {
            val builder = ATPlatformMessages.GetHistoryQuotesRequestProto.newBuilder()
            // Symbols are added in list order; duplicates are sent as they are.
            for (i in symbolIds.indices) {
                builder.addSymbols(symbolIds[i])
            }
            // The period is always set; every market constructor uses D1.
            builder.period = historyQuotesPeriod
            if (countOfTheLastBars > 0) {
                builder.countOfTheLastBars = countOfTheLastBars
            }
            return getStringPayload(builder)
        }
}
