/*
 * Pending account actions, each with a string code and a numeric order, decodable from either text
 * or ordinal.
 */
package com.garbelix.app.constants

enum class OaPendingActionType(val code: String, var order: Int) {
    NONE("none", 0),
    VERIFY_EMAIL("verifyEmail", 1),
    UPLOAD_DOCUMENTS("uploadDocuments", 2),
    ADD_TAX_RESIDENCY("addTaxResidency", 3);

    companion object {

        fun fromString(value: String): OaPendingActionType? {

            // Both sides are lowercased, so matching ignores case: "VERIFYEMAIL" gives
            // VERIFY_EMAIL, and unmatched text gives null.
            val searchValue = value.lowercase()

            return when (searchValue) {
                NONE.code.lowercase() -> NONE
                VERIFY_EMAIL.code.lowercase() -> VERIFY_EMAIL
                UPLOAD_DOCUMENTS.code.lowercase() -> UPLOAD_DOCUMENTS
                ADD_TAX_RESIDENCY.code.lowercase() -> ADD_TAX_RESIDENCY
                else -> null
            }
        }

        /**
         * Matches the declaration ordinal, not the order field; both are 0 to 3 today.
         */
        fun fromInt(value: Int) = OaPendingActionType.values().firstOrNull { it.ordinal == value }
    }
}
