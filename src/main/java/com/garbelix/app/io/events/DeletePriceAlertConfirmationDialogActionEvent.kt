/*
 * Result of the price-alert delete dialog; when omitted, isConfirm is false and alertId is 0.
 */
package com.garbelix.app.io.events

class DeletePriceAlertConfirmationDialogActionEvent(val requestCode: Int, val isConfirm: Boolean = false, val alertId: Long = 0) : BaseInternalEvent()
