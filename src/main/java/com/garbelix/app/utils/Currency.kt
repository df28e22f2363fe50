/*
 * Converts a fixed set of currencies between numeric codes, names and display symbols, and picks a
 * default currency name from the device locale's country. The CurrencyType companion parses codes,
 * names and symbols back, returning NONE for anything it does not recognise.
 */
package com.garbelix.app.utils

import java.util.Locale

object Currency {

    /**
     * The numeric codes leave gaps, such as 11, so fromInt uses an explicit table rather than the
     * ordinal. A new constant needs entries in toString, fromInt and fromString.
     */
    enum class CurrencyType(private val code: Int) {
        NONE(0),
        EUR(5),
        USD(6),
        GBP(7),
        CHF(8),
        JPY(9),
        BGN(10),
        SEK(12),
        BRL(20),
        AED(22),
        KWD(89),
        SAR(128),
        QAR(124);

        fun toInt(): Int {
            return code
        }

        /**
         * NONE yields an empty string, and fromString of that string gives NONE back.
         */
        override fun toString(): String {
            return when (this) {
                EUR -> "EUR"
                USD -> "USD"
                GBP -> "GBP"
                CHF -> "CHF"
                JPY -> "JPY"
                BGN -> "BGN"
                SEK -> "SEK"
                BRL -> "BRL"
                AED -> "AED"
                KWD -> "KWD"
                SAR -> "SAR"
                QAR -> "QAR"
                else -> ""
            }
        }

        /**
         * Currencies without a listed symbol fall back to toString, so JPY yields "JPY" and NONE
         * yields an empty string.
         */
        fun toSymbol(): String {
            return when (this) {
                EUR -> "€"
                USD -> "$"
                GBP -> "£"
                CHF -> "CHF"
                SEK -> "kr"
                BRL -> "R$"
                else -> this.toString()
            }
        }

        companion object {
            /**
             * Reverses toInt. An unknown code such as 11, and also 0, returns NONE through the
             * else branch.
             */
            fun fromInt(code: Int): CurrencyType {
                return when (code) {
                    5 -> EUR
                    6 -> USD
                    7 -> GBP
                    8 -> CHF
                    9 -> JPY
                    10 -> BGN
                    12 -> SEK
                    20 -> BRL
                    22 -> AED
                    89 -> KWD
                    128 -> SAR
                    124 -> QAR
                    else -> NONE
                }
            }

            /**
             * Matching is exact and case-sensitive, so "eur" or null gives NONE.
             */
            fun fromString(name: String?): CurrencyType {
                return when (name) {
                    "EUR" -> EUR
                    "USD" -> USD
                    "GBP" -> GBP
                    "CHF" -> CHF
                    "JPY" -> JPY
                    "BGN" -> BGN
                    "SEK" -> SEK
                    "BRL" -> BRL
                    "AED" -> AED
                    "KWD" -> KWD
                    "SAR" -> SAR
                    "QAR" -> QAR
                    else -> NONE
                }
            }

            /**
             * Accepts the toSymbol outputs and the plain names; null or an unlisted symbol such as
             * "¥" gives NONE.
             */
            fun fromSymbol(name: String?): CurrencyType {
                return when (name) {
                    "€" -> EUR
                    "$" -> USD
                    "£" -> GBP
                    "CHF" -> CHF
                    "kr" -> SEK
                    "JPY" -> JPY
                    "BGN" -> BGN
                    "BRL" -> BRL
                    "AED" -> AED
                    "KWD" -> KWD
                    "SAR" -> SAR
                    "QAR" -> QAR
                    else -> NONE
                }
            }
        }
    }

    /**
     * Keys are upper-case two-letter region codes, the form Locale.getCountry returns.
     */
    private val countryCodeCurrencyMap = mapOf(
        "FR" to CurrencyType.EUR,
        "DE" to CurrencyType.EUR,
        "IT" to CurrencyType.EUR,
        "PT" to CurrencyType.EUR,
        "ES" to CurrencyType.EUR,
        "AL" to CurrencyType.EUR,
        "AD" to CurrencyType.EUR,
        "AT" to CurrencyType.EUR,
        "BE" to CurrencyType.EUR,
        "BA" to CurrencyType.EUR,
        "BG" to CurrencyType.EUR,
        "HR" to CurrencyType.EUR,
        "CY" to CurrencyType.EUR,
        "CZ" to CurrencyType.EUR,
        "DK" to CurrencyType.EUR,
        "EE" to CurrencyType.EUR,
        "FO" to CurrencyType.EUR,
        "FI" to CurrencyType.EUR,
        "GI" to CurrencyType.EUR,
        "GR" to CurrencyType.EUR,
        "HU" to CurrencyType.EUR,
        "IS" to CurrencyType.EUR,
        "IE" to CurrencyType.EUR,
        "LV" to CurrencyType.EUR,
        "LI" to CurrencyType.EUR,
        "LT" to CurrencyType.EUR,
        "LU" to CurrencyType.EUR,
        "MK" to CurrencyType.EUR,
        "MT" to CurrencyType.EUR,
        "MD" to CurrencyType.EUR,
        "MC" to CurrencyType.EUR,
        "NL" to CurrencyType.EUR,
        "NO" to CurrencyType.EUR,
        "PL" to CurrencyType.EUR,
        "RO" to CurrencyType.EUR,
        "RU" to CurrencyType.EUR,
        "SM" to CurrencyType.EUR,
        "SK" to CurrencyType.EUR,
        "SI" to CurrencyType.EUR,
        "SE" to CurrencyType.EUR,
        "UA" to CurrencyType.EUR,
        "ME" to CurrencyType.EUR,
        "BY" to CurrencyType.EUR,
        "RS" to CurrencyType.EUR,
        "GB" to CurrencyType.GBP,
        "CH" to CurrencyType.CHF
    )

    /**
     * The default locale is read on each call. Country "DE" returns "EUR", while "US", or the
     * empty country of a language-only locale, is not in the map and returns "USD".
     */
    fun getCurrency(): String {
        return countryCodeCurrencyMap[Locale.getDefault().country]?.toString() ?: CurrencyType.USD.toString()
    }
}
