package com.garbelix.app.ui.views.fields.trade_field

import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which typed or pasted characters a trading field accepts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TradingEditTextCopyPasteInputFilterTest {
    private fun TradingEditTextCopyPasteInputFilter.put(source: String, dest: String, dstart: Int, dend: Int = dstart) =
        filter(source, 0, source.length, SpannedString(dest), dstart, dend)

    @Test
    fun onlyDigitsAndOneDotAreAccepted() {
        val filter = TradingEditTextCopyPasteInputFilter()
        assertNull(filter.put("12.5", "", 0))
        // one bad character rejects the whole paste
        assertEquals("", filter.put("1a2", "", 0))
        assertEquals("", filter.put("-1", "", 0))
        // a second dot is refused; typed over the existing dot it is accepted
        assertEquals("", filter.put(".", "1.5", 3))
        assertNull(filter.put(".", "1.5", 1, 2))
        // replacing text beside the dot with a dot keeps the replaced text
        assertEquals("1", filter.put(".", "1.5", 0, 1)?.toString())
        // a paste with two dots is refused, and so is a letter after a dot typed over the existing one
        assertEquals("", filter.put("1.2.3", "", 0))
        assertEquals("", filter.put(".a", "1.5", 1, 2))
    }

    @Test
    fun signedFieldsTakeAMinusAndWithCurrencyAnyCharacter() {
        assertNull(TradingEditTextCopyPasteInputFilter(withSign = true).put("-1.5", "", 0))
        assertEquals("", TradingEditTextCopyPasteInputFilter(withSign = true).put("$", "", 0))
        assertNull(TradingEditTextCopyPasteInputFilter(withSign = true, withCurrency = true).put("$", "", 0))
    }
}
