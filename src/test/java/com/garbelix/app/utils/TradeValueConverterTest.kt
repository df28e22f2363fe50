/*
 * Checks TradeValueConverter's conversions between a distance in pips or points and an absolute
 * TP/SL price on symbols with fixed quotes. Buy levels are measured from the ask and sell levels
 * from the bid, and broken input gives zero.
 */
package com.garbelix.app.utils

import android.app.Application
import atplatform.idl.ATPlatformMessages
import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.models.Symbol
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TradeValueConverterTest {
    // 5 digits, PIPS: sell 1.10000, buy 1.10020
    private val pips = symbol(5, PriceUnitTypeProto.PRICE_UNIT_PIPS, 110000, 110020)
    // 2 digits, POINTS: sell 100.00, buy 100.50
    private val points = symbol(2, PriceUnitTypeProto.PRICE_UNIT_POINTS, 10000, 10050)
    private val screen = TradeScreen.NEW_MARKET_ORDER

    /**
     * Volume defaults to one lot, and there is no pending price.
     */
    private fun toPrice(value: String, s: Symbol?, stopLoss: Boolean, buy: Boolean, volume: String? = "1", pending: String? = null) =
        TradeValueConverter.pipsPointsToPrice(value, s, volume, stopLoss, buy, screen, pending)

    private fun toPips(price: String, s: Symbol, stopLoss: Boolean, buy: Boolean) =
        TradeValueConverter.priceToPipsPoints(price, s, "1", stopLoss, buy, screen, null)

    @Test
    fun pipsBecomeADistanceFromTheSidesQuoteAndStopLossSignIsInverted() {
        // 15 pips at 5 digits is 0.0015, so the ask of 1.10020 + 0.0015 = 1.10170; a sell
        // subtracts it from the bid of 1.10000.
        assertEquals("1.10170", toPrice("15", pips, stopLoss = false, buy = true))
        assertEquals("1.09850", toPrice("15", pips, stopLoss = false, buy = false))
        // a stop loss is entered as a negative distance
        assertEquals("1.09870", toPrice("-15", pips, stopLoss = true, buy = true))
        // -15 on a sell stop lands above the bid: 1.10000 + 0.0015.
        assertEquals("1.10150", toPrice("-15", pips, stopLoss = true, buy = false))
        // a pending order's price replaces the quote
        assertEquals("1.20150", toPrice("15", pips, stopLoss = false, buy = true, pending = "1.20000"))
        // points are a plain price distance
        assertEquals("101.75", toPrice("1.25", points, stopLoss = false, buy = true))
    }

    @Test
    fun aPriceIsMeasuredBackInPipsWithOneDecimalOrInPointsAtTheSymbolsDigits() {
        // 1.10170 − 1.10020 = 0.0015, which is 15 pips, shown with one decimal.
        assertEquals("15.0", toPips("1.10170", pips, stopLoss = false, buy = true))
        assertEquals("-15.0", toPips("1.10150", pips, stopLoss = true, buy = false))
        // 99.00 is 1.50 below the ask of 100.50, shown to the symbol's two digits.
        assertEquals("-1.50", toPips("99.00", points, stopLoss = true, buy = true))
    }

    @Test
    fun levelsBelowZeroMissingVolumeOrQuotesGiveZero() {
        // -20000 pips is -2.0, which would put the level below zero, so zero is given at five
        // decimals.
        assertEquals("0.00000", toPrice("-20000", pips, stopLoss = true, buy = true))
        assertEquals("0.00000", toPrice("15", pips, stopLoss = false, buy = true, volume = ""))
        // No quotes, or no symbol at all, give a bare "0" rather than a value formatted to the
        // digits.
        assertEquals("0", toPrice("15", symbol(5, PriceUnitTypeProto.PRICE_UNIT_PIPS, 0, 0), stopLoss = false, buy = true))
        assertEquals("0", toPrice("15", null, stopLoss = false, buy = true))
    }

    companion object {
        /**
         * Quotes are integers in units of the last digit, so 110000 at 5 digits is 1.10000. The
         * build block runs on the builder before build(), so callers can add fields such as the
         * contract size.
         */
        fun symbol(digits: Int, unit: PriceUnitTypeProto, bid: Int, ask: Int, build: ATPlatformMessages.SymbolProto.Builder.() -> Unit = {}) =
            Symbol(ATPlatformMessages.SymbolProto.newBuilder().setSymbolId("EURUSD").setDigits(digits)
                .setPriceUnitType(unit).setLastBid(bid).setLastAsk(ask).apply(build).build())
    }
}
