/*
 * Text dialog result holding the request code, the entered text and whether it was confirmed.
 */
package com.garbelix.app.io.events

class EditTextDialogActionEvent(
    val requestCode: Int,
    val text: String,
    val isConfirm: Boolean
) : BaseInternalEvent()
