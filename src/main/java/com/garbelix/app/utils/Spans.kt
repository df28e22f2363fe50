/*
 * Enlarges part of a price or label with a RelativeSizeSpan without changing its text. Each
 * function returns the text unstyled when it finds no valid start.
 */
package com.garbelix.app.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan

object Spans {
    fun getPriceHighlightRange(price: String, digits: Int, isPips: Boolean = true): Spannable {
        val length = price.length

        var start: Int
        var end: Int

        // Counting back from the end, "1.23456" with 5 digits has length 7, which gives start 4
        // and end 6, so "45" is enlarged.
        if (isPips) {
            if (digits == 0) {
                start = length - 2
                end = length
            } else if (digits == 1) {
                start = length - 1
                end = length
            } else if (digits == 2 || digits == 4) {
                start = length - 2
                end = length
            } else {
                start = length - 3
                end = length - 1
            }
        } else {
            //Fractional pips
            end = if (digits <= 0) length else Math.min(Math.max(0, length - digits - 1), length)
            start = 0
        }
        //protection purpose
        if (start > length || end > length) return SpannableString(price)

        val spannable = SpannableString(price)
        val sizeSpan = RelativeSizeSpan(1.3f)
        // A short price can make start negative, for example "5" with digits 0 gives -1, and then
        // no span is set.
        if (start >= 0 && end >= 0) spannable.setSpan(
            sizeSpan,
            start,
            end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return spannable
    }

        fun enlargeDigits(text: String, sizeToEnlarge: Float): Spannable {
            val spannable = SpannableString(text)
            var start = -1
            var end = 0

            // Find the index of the first digit
            for (i in 0 until text.length) {
                // Everything from the first digit to the last is enlarged, including separators,
                // so "$1,234.50 USD" enlarges "1,234.50".
                if (text[i].isDigit()) {
                    start = i
                    break
                }
            }

            // Find the index of the last digit
            for (i in text.length - 1 downTo 0) {
                if (text[i].isDigit()) {
                    end = i + 1
                    break
                }
            }

            // Apply the size change
            if (start >= 0) spannable.setSpan(
                RelativeSizeSpan(
                    sizeToEnlarge
                ), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            return spannable
        }
}
