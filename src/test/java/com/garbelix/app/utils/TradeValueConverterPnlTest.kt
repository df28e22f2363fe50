/*
 * Checks TradeValueConverter's money conversions against a five-digit EURUSD symbol whose profit
 * currency is USD. It covers a TP/SL price to the profit at that level, a profit back to its
 * price, and a money amount to lots.
 */
package com.garbelix.app.utils

import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import com.garbelix.app.utils.TradeValueConverterTest.Companion.symbol
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Profit in the deposit currency (USD, the account's default) and the level it puts a TP/SL at. */
@RunWith(RobolectricTestRunner::class)
class TradeValueConverterPnlTest {
    // 1 lot = 100000 units, so one pip (0.0001) is worth 10 USD
    private val eurusd = symbol(5, PriceUnitTypeProto.PRICE_UNIT_PIPS, 110000, 110020) {
        setContractSize(100000.0).setContractSizeDenominator(1.0).setProfitCurrencyIsoCode("USD")
    }
    private val screen = TradeScreen.NEW_MARKET_ORDER

    private fun toPnl(price: String, stopLoss: Boolean, buy: Boolean) =
        TradeValueConverter.priceToPnl(price, eurusd, "1", stopLoss, buy, screen, null, false)

    private fun toPrice(pnl: String, stopLoss: Boolean, buy: Boolean, volume: String = "1") =
        TradeValueConverter.pnlToPrice(pnl, eurusd, volume, stopLoss, buy, screen, null)

    @Test
    fun aLevelsProfitIsItsDistanceTimesContractSizeAndVolume() {
        // A buy TP at 1.10170 is 0.0015 above the ask of 1.10020, and 0.0015 × 100000 × 1 lot =
        // 150.00.
        assertEquals("150.00", toPnl("1.10170", stopLoss = false, buy = true))
        // A sell stop at 1.10150 is 0.0015 above the bid of 1.10000, which is a loss of 150.
        assertEquals("-150.00", toPnl("1.10150", stopLoss = true, buy = false))
        assertEquals("0.00", toPnl("0", stopLoss = false, buy = true))
    }

    @Test
    fun aProfitBecomesTheLevelAndAStopLossLossIsSignInverted() {
        assertEquals("1.10170", toPrice("150", stopLoss = false, buy = true))
        // The currency sign is accepted, and a loss of 150 on a buy puts the stop 0.0015 below the
        // ask: 1.09870.
        assertEquals("1.09870", toPrice("-$150.00", stopLoss = true, buy = true))
        // a zero pip value (no volume) leaves the quote
        assertEquals("1.10020", toPrice("150", stopLoss = false, buy = true, volume = "0"))
    }

    @Test
    fun aWholeMoneyAmountBecomesFractionalLots() {
        val usd = symbol(5, PriceUnitTypeProto.PRICE_UNIT_PIPS, 110000, 110020) {
            setContractSize(100000.0).setContractSizeDenominator(1.0).setBaseCurrencyIsoCode("USD")
        }
        val lots = TradingEditTextValueFormat.create(TradingEditTextValueType.LOTS).setSymbol(usd).setBuy(true)
        // 5000 over 100000 units per lot is 0.05 lots.
        assertEquals("0.05", TradeValueConverter.getValue(TradingEditTextValueFormat.create(TradingEditTextValueType.MONEY), lots, "5000"))
    }
}
