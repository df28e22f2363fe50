/*
 * Carries a dialog request code and a confirm flag, which is false unless given.
 */
package com.garbelix.app.io.events

class MarginCallAlertDialogActionEvent(val requestCode: Int, val isConfirm: Boolean = false) : BaseInternalEvent()
