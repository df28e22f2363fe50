/*
 * Input filter for trading fields that drops a whole insertion if it holds a disallowed character,
 * and allows at most one decimal point across the field and the insertion. Returning null accepts
 * the insertion unchanged; returning an empty string drops it.
 */
package com.garbelix.app.ui.views.fields.trade_field

import android.text.InputFilter
import android.text.Spanned
import com.garbelix.app.io.extensions.StringExtensions.EMPTY

class TradingEditTextCopyPasteInputFilter(
    var withSign: Boolean = false,
    var withCurrency: Boolean = false
) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val dlen = dest.length

        // Find the position of the decimal .
        var dotPos = -1
        // dotPos ends as the index of the first '.' already in the field, or -1 if there is none.
        for (i in 0 until dlen) {
            val c = dest[i]
            if (c == '.') {
                dotPos = i
                break
            }
        }

        // Check if the fields is correct
        var sourceDots = 0
        for (i in start until end) {
            val char = source.get(i)
            // With withSign only, digits, '.' and '-' pass; with both flags, no character check is
            // made; without withSign, only digits and '.' pass.
            if (withSign) {
                if (!withCurrency) {
                    if (!char.isDigit() && char != '.' && char != '-') {
                        return String.EMPTY
                    }
                }
            } else {
                if (!char.isDigit() && char != '.') {
                    return String.EMPTY
                }
            }

            // Inserted text containing more than one dot is dropped.
            if (char == '.' && ++sourceDots > 1) return String.EMPTY
            if (char == '.' && dotPos != -1) {
                // Only one decimal point is allowed
                when {
                    // Example: with "1.5" in the field, typing '.' at the caret (dstart == dend)
                    // is dropped; replacing a range that does not touch the existing dot returns
                    // the replaced text, so the field stays the same.
                    dstart == dend -> return String.EMPTY
                    dend <= dotPos || dstart > dotPos -> return dest.toString().substring(dstart, dend)
                    dstart == dotPos || dotPos == dend - 1 -> {}
                }
            }
        }

        return null
    }
}
