/*
 * Checks price arithmetic on a symbol built by TradeValueConverterTest's helper, whose prices are
 * integers scaled by the digit count. Spread and day difference are shown in pips or points, and
 * markups change bid and ask set after them. Runs with a plain Application instead of the app's
 * own class.
 */
package com.garbelix.app.io.models

import android.app.Application
import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.utils.TradeValueConverterTest.Companion.symbol
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SymbolPriceTest {
    @Test
    fun spreadAndDayDifferenceAreInPipsOrPoints() {
        // 5 digits in pips: the spread is 110012 − 110000 = 12 units = 1.2 pips (10 units each).
        // The day difference is 110000 − 109950 = 50 units = 5.0.
        val pips = symbol(5, PriceUnitTypeProto.PRICE_UNIT_PIPS, 110000, 110012) { setPreviousDayClosePrice(109950) }
        assertEquals("1.2", pips.spread)
        assertEquals("5.0", pips.dayDifference.toPlainString())
        // 2 digits in points: the spread is 50 units = 0.50. The day difference is 10000 − 10100 =
        // −100 = −1.00, and −1.00 / 101.00 ≈ −0.99%.
        val points = symbol(2, PriceUnitTypeProto.PRICE_UNIT_POINTS, 10000, 10050) { setPreviousDayClosePrice(10100) }
        assertEquals("0.50", points.spread)
        assertEquals("-1.00", points.dayDifference.toPlainString())
        assertEquals("-0.99", points.dayDifferencePercentage.toPlainString())
    }

    @Test
    fun markupsApplyToLaterPricesAndScreenMarkupsToTheScreensQuote() {
        val symbol = symbol(5, PriceUnitTypeProto.PRICE_UNIT_PIPS, 0, 0)
        symbol.bid = 110000
        symbol.ask = 110020
        // Applies only to prices set after it: bid 110050 − 2 = 110048 and ask 110070 + 3 =
        // 110073. The clean values keep the raw prices.
        symbol.setPriceMarkup(3, 2)
        symbol.bid = 110050
        symbol.ask = 110070
        assertEquals(110048, symbol.bid)
        assertEquals(110073, symbol.ask)
        assertEquals(110070, symbol.cleanAsk)
        assertEquals(110050, symbol.cleanBid)

        // In price units, for one screen only: buy is 1.10073 + 0.0001 = 1.10083 and sell is
        // 1.10048 − 0.0002 = 1.10028. NONE keeps 1.10073, and the screen's spread is 0.00055 = 5.5
        // pips.
        symbol.setLevelTwoPriceMarkup(TradeScreen.NEW_MARKET_ORDER, 0.0001, 0.0002)
        assertEquals("1.10083", symbol.getBuyForScreen(TradeScreen.NEW_MARKET_ORDER).toPlainString())
        assertEquals("1.10028", symbol.getSellForScreen(TradeScreen.NEW_MARKET_ORDER).toPlainString())
        assertEquals("1.10073", symbol.getBuyForScreen(TradeScreen.NONE).toPlainString())
        assertEquals("5.5", symbol.getSpreadForScreen(TradeScreen.NEW_MARKET_ORDER))
    }
}
