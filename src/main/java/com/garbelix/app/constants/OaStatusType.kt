/*
 * Account application states with their string codes, decodable case-insensitively from text or
 * from ordinal.
 */
package com.garbelix.app.constants

enum class OaStatusType(val code: String) {
    UNKNOWN("Unknown"),
    APPLICATION_IN_PROGRESS("ApplicationInProgress"),
    TRADING_EXPERIENCE_REJECTED("TradingExperienceRejected"),
    APPLICATION_COMPLETED("ApplicationCompleted"),
    DECLINED("Declined");

    companion object {

        fun fromString(value: String): OaStatusType? {

            // Lowercasing makes "applicationcompleted" match APPLICATION_COMPLETED.
            val searchValue = value.lowercase()

            return when (searchValue) {
                UNKNOWN.code.lowercase() -> UNKNOWN
                APPLICATION_IN_PROGRESS.code.lowercase() -> APPLICATION_IN_PROGRESS
                TRADING_EXPERIENCE_REJECTED.code.lowercase() -> TRADING_EXPERIENCE_REJECTED
                APPLICATION_COMPLETED.code.lowercase() -> APPLICATION_COMPLETED
                DECLINED.code.lowercase() -> DECLINED
                else -> null
            }
        }

        /**
         * Ordinals run 0 to 4; anything outside returns null.
         */
        fun fromInt(value: Int) = OaStatusType.values().firstOrNull { it.ordinal == value }
    }
}
