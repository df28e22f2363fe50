/*
 * Checks OrderFieldsOperations on one EURUSD symbol made by TradeValueConverterTest's symbol
 * helper, with 5 digits, pip price units, lots from 0.01 to 500 in 0.01 steps and a tick of
 * 0.00001. The cases cover typed-text trimming, volume validation and price rounding. Each is a
 * plain call on that symbol with no app state.
 */
package com.garbelix.app.utils

import android.app.Application
import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto
import com.garbelix.app.utils.TradeValueConverterTest.Companion.symbol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderFieldsOperationsTest {
    private val eurusd = symbol(5, PriceUnitTypeProto.PRICE_UNIT_PIPS, 110000, 110020) {
        setMinLots(0.01).setMaxLots(500.0).setStep(0.01).setTickSize(0.00001).setTickSizeMultiplier(1.0)
    }

    @Test
    fun typedNumbersAreCutToTheFieldsIntegerAndDecimalDigits() {
        // maxLots 500 allows 3 integer digits, lots 2 decimals
        assertEquals("123.67", OrderFieldsOperations.filterLots(eurusd, "12345.678"))
        // Whole numbers are padded to two lot decimals, and a leading dot gets a zero in front.
        assertEquals("5.00", OrderFieldsOperations.filterLots(eurusd, "5"))
        assertEquals("0.10", OrderFieldsOperations.filterLots(eurusd, ".1"))
        // a price of 1.1 allows 4 integer digits and the symbol's 5 decimals
        assertEquals("1.12345", OrderFieldsOperations.filterPrice(eurusd, "1.1234567"))
        // Pips keep one decimal, so 15.25 becomes 15.2.
        assertEquals("15.2", OrderFieldsOperations.filterPipsOrPoints(eurusd, "15.25"))
    }

    @Test
    fun volumeMustBeAWholeStepWithinTheSymbolsAndTheGivenLimits() {
        assertTrue(OrderFieldsOperations.validateVolume(eurusd, "0.01"))
        // 0.015 is not a whole number of 0.01 steps.
        assertFalse(OrderFieldsOperations.validateVolume(eurusd, "0.015"))
        assertFalse(OrderFieldsOperations.validateVolume(eurusd, "500.01"))
        assertFalse(OrderFieldsOperations.validateVolume(eurusd, "abc"))
        assertFalse(OrderFieldsOperations.validateVolume(eurusd, "2", maxVolume = "1"))
        // A maxVolume of 0 lifts the extra limit and leaves only the symbol's range, so 2 passes.
        assertTrue(OrderFieldsOperations.validateVolume(eurusd, "2", maxVolume = "0"))
    }

    @Test
    fun pricesAreRoundedToTenUnitsOfTheLastDigitOrToTheStep() {
        // Rounds to a multiple of ten units of the fifth decimal: up gives 1.23460, down 1.23450.
        // 1.2345 is already on that grid and only gains a fifth decimal.
        assertEquals("1.23460", OrderFieldsOperations.lastTwoDigitsRounding(eurusd, true, "1.23456").toPlainString())
        assertEquals("1.23450", OrderFieldsOperations.lastTwoDigitsRounding(eurusd, false, "1.23456").toPlainString())
        assertEquals("1.23450", OrderFieldsOperations.lastTwoDigitsRounding(eurusd, true, "1.2345").toPlainString())
        val step = "0.0005".toBigDecimal()
        assertEquals("1.23500", OrderFieldsOperations.stepRounding(eurusd, "1.23456", step, true).toPlainString())
        assertEquals("1.23450", OrderFieldsOperations.stepRounding(eurusd, "1.23456", step, false).toPlainString())
        // A zero step gives 0 rather than a division error.
        assertEquals("0", OrderFieldsOperations.stepRounding(eurusd, "1.23456", "0".toBigDecimal(), true).toPlainString())
    }
}
