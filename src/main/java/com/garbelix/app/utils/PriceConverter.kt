/*
 * Converts between integer prices scaled by 10^digits and decimals, so 12345 with digits 2 is
 * 123.45.
 */
package com.garbelix.app.utils

import java.math.BigDecimal
import kotlin.math.pow

object PriceConverter {
    fun toDouble(price: Int, digits: Int): Double =
        price / 10.0.pow(digits)

    fun toFloat(price: Int, digits: Int): Float =
        toDouble(price, digits).toFloat()

    fun toInteger(price: Double, digits: Int): Int =
        BigDecimal(price.toString()).multiply(BigDecimal(10.0.toString()).pow(digits)).toInt()
}
