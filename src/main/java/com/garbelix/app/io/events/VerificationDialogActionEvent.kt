/*
 * Data-class event pairing a dialog request code with whether it was confirmed.
 */
package com.garbelix.app.io.events

data class VerificationDialogActionEvent(
    val requestCode: Int,
    val isConfirm: Boolean
) : BaseInternalEvent()
