/*
 * Trade settings variants, each carrying a mutable isProUK flag that starts false.
 */
package com.garbelix.app.constants

enum class TradeSettingsType {
    NO_SETTINGS, GENERAL, SPREAD_BETTING;

    var isProUK: Boolean = false
        private set

    /**
     * Writes the flag on the shared constant and returns it for chaining.
     */
    fun setProUk(isProUK: Boolean): TradeSettingsType {
        this.isProUK = isProUK
        return this
    }
}
