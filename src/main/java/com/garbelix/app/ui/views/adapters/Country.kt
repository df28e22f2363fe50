/*
 * Country entry for dropdowns; toString returns the name, which filtering matches and shows.
 */
package com.garbelix.app.ui.views.adapters

data class Country(
        val flagPath: Int,
        val id: Int,
        val name: String,
        var code: String?,
        val isBlackListed: Boolean,
        val isRiskLimited: Boolean
) {

    override fun toString(): String {
        return name
    }
}
