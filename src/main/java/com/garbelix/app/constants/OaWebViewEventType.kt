/*
 * Event codes reported by the account web view, with a case-insensitive text lookup and an ordinal
 * lookup back to the constant.
 */
package com.garbelix.app.constants

enum class OaWebViewEventType(val code: String) {
    NOT_STARTED("OaNotStarted"),
    IN_PROGRESS("OaInProgress"),
    REJECTED("OaRejected"),
    SUBMITTED("OaSubmitted"),
    DEMO_USER_REGISTERED("DemoUserRegistered"),
    RESET_PASSWORD("ResetPassword"),
    LOGIN("Login");

    companion object {

        fun fromString(value: String): OaWebViewEventType? {

            val searchValue = value.lowercase()

            // The branch order differs from declaration order, but every code is distinct, so at
            // most one branch can match.
            return when (searchValue) {
                NOT_STARTED.code.lowercase() -> NOT_STARTED
                IN_PROGRESS.code.lowercase() -> IN_PROGRESS
                REJECTED.code.lowercase() -> REJECTED
                SUBMITTED.code.lowercase() -> SUBMITTED
                RESET_PASSWORD.code.lowercase() -> RESET_PASSWORD
                DEMO_USER_REGISTERED.code.lowercase() -> DEMO_USER_REGISTERED
                LOGIN.code.lowercase() -> LOGIN
                else -> null
            }
        }

        /**
         * Ordinals run 0 to 6, following declaration order, not branch order.
         */
        fun fromInt(value: Int) = OaWebViewEventType.values().firstOrNull { it.ordinal == value }
    }
}
