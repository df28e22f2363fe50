/*
 * Checks which slice of a price Spans.getPriceHighlightRange enlarges, by reading back the range
 * of the first RelativeSizeSpan on the returned spannable. An empty result means no such span was
 * set.
 */
package com.garbelix.app.utils

import android.app.Application
import android.text.style.RelativeSizeSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpansTest {
    private fun enlarged(price: String, digits: Int, isPips: Boolean = true): String {
        val spannable = Spans.getPriceHighlightRange(price, digits, isPips)
        val spans = spannable.getSpans(0, spannable.length, RelativeSizeSpan::class.java)
        if (spans.isEmpty()) return ""
        return price.substring(spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0]))
    }

    @Test
    fun pipsAreEnlargedByTheSymbolsDigits() {
        assertEquals("45", enlarged("1.23456", 5))
        assertEquals("56", enlarged("1.3456", 4))
        assertEquals("5", enlarged("123.5", 1))
    }

    @Test
    fun withoutPipsTheWholePartBeforeTheFractionIsEnlarged() {
        assertEquals("1", enlarged("1.23456", 5, isPips = false))
    }

    @Test
    fun aPriceShorterThanTheSliceHasNoSpan() {
        // A one-character price is shorter than the five-digit slice, so no span is set.
        assertEquals("", enlarged("5", 5))
    }
}
