package com.garbelix.app.io.extensions

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.MarginLevelPercentage
import com.garbelix.app.di.entry_points.ExtensionFilesEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.CrashManager
import com.garbelix.app.utils.Language
import dagger.hilt.android.EntryPointAccessors
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

object BigDecimalExtensions {

    /**
     * Resolved through the Hilt entry point on first use, so the application instance must exist
     * before any formatting runs.
     */
    val accountManager: AccountManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ExtensionFilesEntryPoints.BigDecimalExtensionsEntryPoint::class.java).accountManager }
    val crashManager: CrashManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ExtensionFilesEntryPoints.BigDecimalExtensionsEntryPoint::class.java).crashManager }

    fun BigDecimal.toCurrencyNumberString(currencySymbol: String? = null): String {
        // The account is read only when no symbol is passed, and outside the try, so a failure
        // here is not caught below.
        val currencySymbol = currencySymbol ?: accountManager.account.depositCurrencySymbol
        return try {
            val format = DecimalFormat.getNumberInstance(Language.getLocale())
            // Keeps trailing zeros and raises the maximum digits too, so 1.50 gives "1.50" and
            // 1.23456 gives all five decimals.
            format.minimumFractionDigits = scale()

            val number = format.format(this)

            // The minus goes before the symbol, e.g. -12.5 with "$" gives "-$12.5".
            if (this < BigDecimal.ZERO)
                "-${currencySymbol}${number.replace("-", String.EMPTY)}"
            else
                "${currencySymbol}${number}"
        } catch (e: Exception) {
            // The plain toString fallback below is reached only if this call returns.
            crashManager.sendCrashLogAndThrowException("toCurrencyNumberString", "probably number format exception with value: $this", e.stackTraceToString(), e)
            if (this < BigDecimal.ZERO)
                "-${currencySymbol}${this.toString().replace("-", String.EMPTY)}"
            else
                "${currencySymbol}${this}"
        }
    }


    fun BigDecimal.toNumberString(): String {
        return try {
            val format = DecimalFormat.getNumberInstance(Language.getLocale())
            format.minimumFractionDigits = scale()
            val number = format.format(this)
            number
        } catch (e: Exception) {
            // The unformatted toString below is reached only if this call returns.
            crashManager.sendCrashLogAndThrowException("toNumberString", "probably number format exception with value: $this", e.stackTraceToString(), e)
            this.toString()
        }

    }


    private fun isCurrencyPrefix(): Boolean {
        // Get the currency format for the current locale
        val format = DecimalFormat.getCurrencyInstance(Language.getLocale())
        // Format a sample number
        val formatted = format.format(1L)
        // Check if the first character is not a digit
        return !formatted.first().isDigit()
    }

    /**
     * compareTo ignores scale, so 0.00 also counts as zero.
     */
    fun BigDecimal.oneIfZero() = if (this.compareTo(BigDecimal.ZERO) == 0) BigDecimal.ONE else this
    /**
     * HALF_EVEN rounds ties to the even digit: 2.345 becomes 2.34 and 2.355 becomes 2.36.
     */
    fun BigDecimal.scaleToPrice(symbolDigits: Int): BigDecimal = this.setScale(symbolDigits, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToLots() = this.setScale(2, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToMoney() = this.setScale(2, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToMoneyFull() = this.setScale(9, RoundingMode.HALF_EVEN)
    /**
     * Unlike the others, ties round away from zero: 2.345 becomes 2.35.
     */
    fun BigDecimal.scaleToPnlUp() = this.setScale(2, RoundingMode.HALF_UP)
    fun BigDecimal.scaleToPnlFull(maxNonDecimalDigits: Int) = this.setScale(maxNonDecimalDigits, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToPnl() = this.setScale(2, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToPips() = this.setScale(1, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToPoints(symbolDigits: Int) = this.setScale(symbolDigits, RoundingMode.HALF_EVEN)
    /**
     * Pips always get one decimal, and points get `digits` decimals.
     */
    fun BigDecimal.scaleToPipsOrPoints(isPips: Boolean, digits: Int = 0): BigDecimal = this.setScale(if (isPips) 1 else digits, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToCommission() = this.setScale(2, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToSwap() = this.setScale(2, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToSwapFour() = this.setScale(4, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToMargin() = this.setScale(2, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToBalance() = this.setScale(2, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToEquity() = this.setScale(2, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToPipValue(symbolDigits: Int) = this.setScale(symbolDigits, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToSpread(priceUnitTypeProto: ATPlatformMessages.PriceUnitTypeProto, symbolDigits: Int) = this.setScale(if (priceUnitTypeProto == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) 1 else symbolDigits, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToDayDifferencePercentage() = this.setScale(2, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToDayDifference(priceUnitTypeProto: ATPlatformMessages.PriceUnitTypeProto, symbolDigits: Int) = this.setScale(if (priceUnitTypeProto == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) 1 else symbolDigits, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToStopOut() = this.setScale(1, RoundingMode.HALF_EVEN)
    fun BigDecimal.scaleToTrailingStop(priceUnitTypeProto: ATPlatformMessages.PriceUnitTypeProto, symbolDigits: Int) = this.setScale(if (priceUnitTypeProto == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) 1 else symbolDigits, RoundingMode.HALF_EVEN)

    /**
     * This extension function converts a BigDecimal value into a margin level percentage string,
     * expressing large values in terms of the tiers defined by MarginLevelPercentage.
     *
     * The BigDecimal is first turned to absolute value. If the absolute value is greater than 9999,
     * the method then iterates over the MarginLevelPercentage entries from last to first. For each entry,
     * the method checks if the absolute value is greater than or equal to the entry's value. If so, it
     * divides the original value by the entry's value, scales the result to the entry's trailingDigits,
     * and appends the entry's numSuffix to yield the final string.
     *
     * If the absolute value is less than or equal to 9999, or doesn't match any of the tiers,
     * the method rounds the BigDecimal to zero decimal places and returns it as a string.
     *
     * @return A string representation of the margin level percentage.
     */
    fun BigDecimal.convertToMarginLevelPercentage(): String {
        val absValue = this.abs()
        val values = MarginLevelPercentage.values()
        // Values up to 9999 skip the tiers and are printed as whole numbers.
        if (absValue > BigDecimal(9999)) {
            // The last declared entry whose value fits wins, so entries must be in ascending order
            // for the largest tier to be chosen.
            for (i in values.indices.reversed()) {
                if (absValue >= values[i].value) {
                    // Divides the signed value, so negatives keep their sign. divide without a
                    // MathContext throws ArithmeticException when the exact quotient does not
                    // terminate.
                    return "${this.divide(values[i].value).setScale(values[i].trailingDigits, RoundingMode.HALF_EVEN)}${values[i].numSuffix}"
                }
            }
        }
        // For example, 123.5 gives "124" and 124.5 gives "124".
        return this.setScale(0, RoundingMode.HALF_EVEN).toString()
    }

    /**
     * This extension function is designed for collections of BigDecimals. Given a specific value,
     * the function will traverse the collection and return the BigDecimal that is numerically closest
     * to the provided value.
     *
     * The function works by first setting the initial closest item as the first item in the collection.
     * Then it compares each subsequent item to the provided value (using the absolute difference) and
     * updates the closest item if the current item is closer.
     *
     * The algorithm does not assume the collection is sorted, meaning it will account for items before and
     * after the provided value.
     *
     * @param value The BigDecimal value for which the closest value in the collection is sought.
     *
     * @return The BigDecimal in the collection that is closest to the provided value. If the collection is empty, null is returned.
     */
    fun Collection<BigDecimal>.closestValue(value: BigDecimal): BigDecimal? {
        val iterator = this.iterator()
        if (!iterator.hasNext()) return null
        var closest = iterator.next()
        // A single element is returned without any double conversion.
        if (!iterator.hasNext()) return closest
        // Distances are compared as doubles, so values closer together than double precision can
        // look equal.
        var minDiff = abs(value.toDouble() - closest.toDouble())
        while (iterator.hasNext()) {
            val next = iterator.next()
            val diff = abs(value.toDouble() - next.toDouble())
            // The comparison is strict, so on a tie the earlier element is kept.
            if (minDiff > diff) {
                closest = next
                minDiff = diff
            }
        }
        return closest
    }

}
