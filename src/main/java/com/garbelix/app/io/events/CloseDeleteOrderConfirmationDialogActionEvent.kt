/*
 * Confirmation result for orders; when omitted, isConfirm is false and orderIds is an empty array.
 */
package com.garbelix.app.io.events

class CloseDeleteOrderConfirmationDialogActionEvent(
    val requestCode: Int,
    val isConfirm: Boolean = false,
    val orderIds: LongArray = LongArray(0)
) : BaseInternalEvent()
