/*
 * Flag and code pair for dropdowns; toString supplies the text that filters match.
 */
package com.garbelix.app.ui.views.adapters

import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull

data class CountryCode(
        val flagPath: Int,
        val code: String?
) {
    override fun toString(): String {
        return code.emptyOnNull()
    }
}
