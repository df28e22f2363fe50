/*
 * Holds the icon, title, completion state and step type for one verification row.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification

data class VerificationRequirementItem(
    var leftIconRes: Int = 0,
    var titleRes: Int = 0,
    var isChecked: Boolean = false,
    var itemType: VerificationAdapter.VerificationType
)
