/*
 * Adds String helpers that accept null input, for checking, parsing, filtering and reshaping text.
 * Most take a nullable receiver and return an empty string, zero, false or an empty list instead
 * of throwing, with emptyOnNull and String.EMPTY as the shared fallback. The number helpers build
 * on each other: zeroIfNullOrEmpty and toBigDecimalRemovingNumberFormat both end in
 * toBigDecimalOrZero, and isNumberDifferentThanZero strips its input through getOnlyPrice before
 * parsing.
 */
package com.garbelix.app.io.extensions

import com.garbelix.app.utils.Language
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.ParsePosition
import java.util.Locale

object StringExtensions {

    val String.Companion.EMPTY: String
        get() {
            return ""
        }

    fun String?.isNotNullAndEmpty(): Boolean {
        return !this.isNullOrEmpty()
    }

    fun String?.isLengthBetween(minLength: Int, maxLength: Int): Boolean {
        // A null receiver gives a null length, which the range check treats as outside, so the
        // result is false; if minLength exceeds maxLength the range is empty and the result is
        // always false.
        return this?.length in (minLength..maxLength)
    }

    /**
     * Null gives false. Otherwise the text is reduced to digits, '.' and '-' before parsing, so
     * "$12.50" is true, while "0.00" is false because compareTo ignores scale. "abc" reduces to
     * "", which fails to parse and makes the function return false.
     */
    fun String?.isNumberDifferentThanZero(): Boolean {
        return !(this?.let {
            try {
                BigDecimal(it.getOnlyPrice()).compareTo(BigDecimal.ZERO) == 0
            } catch (e: NumberFormatException) {
                return false
            }
        } ?: run {
            true
        })
    }

    /**
     * Null is turned into a parse failure and so gives false; BigDecimal rejects spaces and
     * grouping commas.
     */
    fun String?.isNumber() = try {
        BigDecimal(this ?: throw NumberFormatException())
        true
    } catch (e: NumberFormatException) {
        false
    }

    fun String?.emptyOnNull(): String {
        return this ?: String.EMPTY
    }

    /**
     * Non-null text goes through toBigDecimalOrZero, so "" and "abc" both give "0", and "1.50"
     * keeps its scale.
     */
    fun String?.zeroIfNullOrEmpty(): String {
        return this?.toBigDecimalOrZero()?.toString() ?: "0"
    }

    fun String?.toBigDecimalOrZero(): BigDecimal {
        return try {
            this?.let {
                BigDecimal(this)
            } ?: run {
                BigDecimal.ZERO
            }
        } catch (e: NumberFormatException) {
            BigDecimal.ZERO
        }
    }

    /**
     * Every non-digit is removed before parsing, so "-12" gives 12 and "1.5" gives 15. A value too
     * large for Long makes toLongOrNull return null, which gives 0.
     */
    fun String?.toLongOrZero(): Long {
        return try {
            this?.filter { it.isDigit() }?.toLongOrNull() ?: 0L
        } catch (e: NumberFormatException) {
            0L
        }
    }

    fun String.toBigDecimalRemovingNumberFormat(): BigDecimal {
        return if (isNotNullAndEmpty()) {
            // Grouping and decimal marks follow Language.getLocale(), so "1.234,5" parses as 1234.5
            // where ',' is the decimal mark.
            val decimalFormat = DecimalFormat.getNumberInstance(Language.getLocale())
            // Parsing stops at the first character that cannot be read; if nothing can be read it
            // returns null, which becomes zero below.
            val numberWithoutFormat = decimalFormat.parse(this, ParsePosition(0))
            numberWithoutFormat?.toString().toBigDecimalOrZero()
        } else {
            BigDecimal.ZERO
        }
    }

    fun String?.getOnlyAlphabet(): String {
        return this?.filter {
            it.isLetter()
        } ?: String.EMPTY
    }

    fun String?.getOnlyNumbers(): String {
        return this?.filter {
            it.isDigit()
        } ?: String.EMPTY
    }

    fun String?.getOnlyAlphabetAndNumbers(): String {
        return this?.filter {
            it.isLetterOrDigit()
        } ?: String.EMPTY
    }

    // Keeps digits and the characters used for phone number formatting and extensions ("ext.")
    fun String?.getOnlyPhoneNumber(): String {
        // Filtering works one character at a time, so any 'e', 'x', 't' or '.' is kept wherever it
        // appears.
        return this?.filter {
            it.isDigit() || it in " -+()ext."
        } ?: String.EMPTY
    }

    /**
     * Commas are dropped, so "-1,234.50 USD" gives "-1234.50", and a comma used as the decimal
     * mark is lost: "1,5" gives "15".
     */
    fun String?.getOnlyPrice(): String {
        return this?.filter {
            it.isDigit() || it == '.' || it == '-'
        } ?: String.EMPTY
    }

    fun String?.reduceEmptyLines(): String {
        // Each replacement runs once, in order, without overlapping matches, so "\n\n\n" becomes
        // "\n\n" rather than a single newline.
        return this?.replace(Regex("\n \n"), "\n")?.replace(Regex("\r\n \r\n"), "\n")
            ?.replace(Regex("\n\r \n\r"), "\n")?.replace(Regex("\r\n \n\r"), "\n")
            ?.replace(Regex("\n\r \r\n"), "\n")?.replace(Regex("\n\n"), "\n")
            ?.replace(Regex("\r\n\r\n"), "\n")?.replace(Regex("\n\r\n\r"), "\n")
            ?.replace(Regex("\r\n\n\r"), "\n")?.replace(Regex("\n\r\r\n"), "\n").emptyOnNull()
    }

    fun String?.splitStringToList(separator: String): List<String> {
        // Only spaces are trimmed, not tabs or newlines; an empty string gives a list holding one
        // empty string.
        return this?.trim(' ')?.split(separator) ?: emptyList()
    }

    fun List<String>?.mergeListToString(separator: String): String {
        return this?.joinToString(separator).emptyOnNull()
    }

    fun String?.getFirst(length: Int): String {
        // length must not be negative: a negative value passes this test and then fails in
        // substring, or at the !! for null.
        return if ((this?.length ?: 0) > length) {
            this!!.substring(0, length)
        } else {
            this.emptyOnNull()
        }
    }

    fun String?.capitalizeEveryWordFirstChar(): String {
        // Splitting on single spaces keeps runs of spaces; only lowercase first characters change,
        // using the default locale.
        return this?.split(" ")?.joinToString(" ") {
            it.replaceFirstChar { char ->
                if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
            }
        } ?: String.EMPTY
    }

    fun String?.replaceLast(oldValue: String, newValue: String): String? {
        if (isNotNullAndEmpty()) {
            // For example, "a.b.c".replaceLast(".", "-") gives "a.b-c"; an empty oldValue matches
            // at the end, so newValue is appended.
            val lastIndex = this!!.lastIndexOf(oldValue)
            if (lastIndex != -1) {
                val beginString = substring(0, lastIndex)
                val endString = substring(lastIndex + oldValue.length)
                return "$beginString$newValue$endString"
            }
        }
        return this
    }
}
