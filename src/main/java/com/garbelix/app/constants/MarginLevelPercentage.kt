/*
 * Pairs each power-of-thousand magnitude with a one-letter suffix; every entry keeps the default
 * of one trailing digit.
 */
package com.garbelix.app.constants

import java.math.BigDecimal

enum class MarginLevelPercentage(val value: BigDecimal, val trailingDigits: Int = 1, val numSuffix: String) {
    THOUSAND (BigDecimal(1_000), numSuffix = "K"),
    MILLION (BigDecimal(1_000_000), numSuffix = "M"),
    BILLION (BigDecimal(1_000_000_000), numSuffix = "B"),
    TRILLION (BigDecimal(1_000_000_000_000), numSuffix = "T")
}
