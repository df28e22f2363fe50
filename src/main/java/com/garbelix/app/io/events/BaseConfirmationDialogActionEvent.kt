/*
 * Dialog result event holding a request code, a confirm flag and an optional Bundle.
 */
package com.garbelix.app.io.events

import android.os.Bundle

class BaseConfirmationDialogActionEvent(
    val requestCode: Int,
    val isConfirm: Boolean,
    val bundle: Bundle?
) : BaseInternalEvent()
