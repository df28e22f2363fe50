/*
 * Carries a request code, a confirm flag (default false) and an optional order (default null).
 */
package com.garbelix.app.io.events

import com.garbelix.app.io.models.Order

class NewModifyOrderConfirmationDialogActionEvent(
    val requestCode: Int,
    val isConfirm: Boolean = false,
    val order: Order? = null
) : BaseInternalEvent()
