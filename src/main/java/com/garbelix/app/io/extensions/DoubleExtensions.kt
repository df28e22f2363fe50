/*
 * Helpers for doubles: null-safe exact decimal conversion, nearest-value lookup and
 * percent-to-fraction scaling.
 */
package com.garbelix.app.io.extensions

import java.math.BigDecimal

object DoubleExtensions {
    /**
     * Converts through toString, so 0.1 becomes BigDecimal 0.1, not its binary expansion. A null
     * receiver yields zero.
     */
    fun Double?.toBigDecimalOrZero(): BigDecimal = this?.let { valueNotNull ->
        return BigDecimal(valueNotNull.toString())
    } ?: BigDecimal.ZERO

    /**
     * An empty collection gives null, and a tie keeps the first value in iteration order.
     */
    fun Collection<Double>.closestValue(value: Double): Double? =
        this.minByOrNull { Math.abs(value - it) }

    /**
     * Divides by 100, so 25.0 becomes 0.25.
     */
    fun Double.toPercentage(): Double = this.div(100)

    /**
     * For whole-number percents read from integer resources: 25 becomes 0.25.
     */
    fun Int.toPercentage(): Double = this.toDouble().toPercentage()
}
